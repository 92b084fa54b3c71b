package com.evsanor.pressreader.android.core.mirovik.model

/**
 * A hotspot as the search results list it: its id and the name shown.
 */
class HotSpotInfo(@JvmField val id: String?, @JvmField val title: String?)
