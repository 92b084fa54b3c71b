/*
 * A clickable span that paints link text in the default color of the last ColorStateList it was
 * given.
 */
package app.ui.overlay

import android.content.res.ColorStateList
import android.text.TextPaint
import android.text.style.ClickableSpan

internal abstract class LinkColorSpan : ClickableSpan() {
    private var color: Int = 0
    private var textColor: ColorStateList? = null

    fun setTextColor(colorStateList: ColorStateList) {
        // Passing an equal list again changes nothing; until the first call, color stays 0, which
        // is transparent.
        if (colorStateList != textColor) {
            textColor = colorStateList
            color = colorStateList.defaultColor
        }
    }

    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        // Set after super, this replaces the link color that ClickableSpan applies.
        textPaint.color = color
    }
}
