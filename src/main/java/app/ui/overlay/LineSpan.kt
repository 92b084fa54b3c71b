/*
 * Replaces its text range with a horizontal line lineWidth pixels long, drawn at the line's top
 * edge with the given paint.
 */
package app.ui.overlay

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class LineSpan(private val lineWidth: Int) : ReplacementSpan() {

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // The line starts at canvas x 0, not at the span's x argument.
        canvas.drawLine(0.0f, top.toFloat(), lineWidth.toFloat(), top.toFloat(), paint)
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Reports a one-pixel width, so the replaced characters take almost no horizontal room.
        return 1
    }
}
