package com.evsanor.pressreader.android.core.layout.expunges

import android.graphics.Rect

/**
 * A region of a page that must not be shown (removed from the edition for rights reasons): its
 * page number and its rectangle in page coordinates.
 */
class Expunge(@JvmField val pageNumber: Int, @JvmField val bounds: Rect)
