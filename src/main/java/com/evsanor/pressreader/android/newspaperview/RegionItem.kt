package com.evsanor.pressreader.android.newspaperview

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF

/**
 * A hit region of a page, in page units: an article's title, an action link or a video; [data]
 * is what a tap on it opens.
 */
class RegionItem(@JvmField val bounds: RectF, @JvmField val type: Int, @JvmField val data: Any?) : OverlayItem {

    override fun isVisibleIn(rect: RectF, scale: Float): Boolean =
        RectF.intersects(rect, RectF(bounds.left * scale, bounds.top * scale, bounds.right * scale, bounds.bottom * scale))

    /** Titles pulse with [progress]; links and videos show a steady tint, stronger when selected. */
    override fun draw(canvas: Canvas, dx: Float, dy: Float, scale: Float, opacity: Float, selected: Boolean, progress: Float): RectF? {
        val rect = RectF(dx + bounds.left * scale, dy + bounds.top * scale, dx + bounds.right * scale, dy + bounds.bottom * scale)
        val strength = if (selected) 1f else if (type == 0) progress else 0.5f
        paint.alpha = (80 * opacity * strength).toInt()
        canvas.drawRect(rect, paint)
        return rect
    }

    companion object {
        private val paint = Paint().apply { color = 0xFF33B5E5.toInt() }
    }
}
