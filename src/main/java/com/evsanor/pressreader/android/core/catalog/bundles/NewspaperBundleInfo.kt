package com.evsanor.pressreader.android.core.catalog.bundles

/** A title's entry in a bundle, with the bundle's place in the lists ([sortValue], highest first). */
class NewspaperBundleInfo(@JvmField val sortValue: Int = 0)
