package com.evsanor.pressreader.android.newspaperview

import android.graphics.Canvas
import android.graphics.RectF

/**
 * Something drawn over a page at a place of it: a hit region, a comment bubble.
 */
interface OverlayItem {

    /** Whether the item lies in [rect], given in page pixels at [scale]. */
    fun isVisibleIn(rect: RectF, scale: Float): Boolean

    /**
     * Draws the item with the page's origin at ([dx], [dy]); [progress] (0..1) runs its animation.
     * Returns where it was drawn, or null when nothing was.
     */
    fun draw(canvas: Canvas, dx: Float, dy: Float, scale: Float, opacity: Float, selected: Boolean, progress: Float): RectF?
}
