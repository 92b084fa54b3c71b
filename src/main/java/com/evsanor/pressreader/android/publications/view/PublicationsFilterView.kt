package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * The overlay a publications screen shows its filter lists in (countries, languages, categories).
 * It covers the list while open; the handler hears each time it opens or closes.
 */
class PublicationsFilterView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface Handler {
        fun onFilterVisibilityChanged()
    }

    var handler: Handler? = null

    val isOpened: Boolean
        get() = visibility == View.VISIBLE

    /** Shows [content] as the only child of the overlay. */
    fun show(content: View) {
        removeAllViews()
        addView(content)
        setVisible(true)
    }

    fun hide() {
        removeAllViews()
        setVisible(false)
    }

    private fun setVisible(visible: Boolean) {
        val newVisibility = if (visible) View.VISIBLE else View.GONE
        if (visibility == newVisibility) return
        visibility = newVisibility
        handler?.onFilterVisibilityChanged()
    }
}
