package com.evsanor.pressreader.android.newspaperview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.bus.EventBus
import app.common.Resource
import app.events.PageModes

/**
 * The bar of the newspaper view with the page/text/favourites/more modes and the font and radio
 * actions. Its buttons post a [PageModes] event that the newspaper view runs, anchored on the
 * panel; the button of the current mode is shown selected (buttons are tagged with the mode's
 * name).
 */
class NewspaperViewNavigationPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var mode: PageModes.Mode = PageModes.Mode.PageView
        private set

    var isCollapsed: Boolean = false
        private set

    /** Asks the newspaper view to run the action (font, radio, ...). */
    fun performAction(action: PageModes.Mode) {
        EventBus.instance.post(PageModes(action, this))
    }

    /** Makes the mode the current one and asks the newspaper view to switch to it. */
    fun switchMode(newMode: PageModes.Mode) {
        mode = newMode
        refresh()
        performAction(newMode)
    }

    /** Shows the button of the current mode as selected. */
    fun refresh() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.isSelected = child.tag == mode.name
        }
    }

    /** Slides the panel out of sight (at once without [animate]). */
    fun collapse(animate: Boolean) {
        if (isCollapsed) {
            return
        }
        isCollapsed = true
        val offset = height.toFloat()
        if (animate) {
            animate().translationY(offset).setDuration(200).withEndAction { visibility = View.INVISIBLE }.start()
        } else {
            translationY = offset
            visibility = View.INVISIBLE
        }
    }

    companion object {
        /** While the content loads the panel's buttons are disabled; otherwise they are enabled. */
        @JvmStatic
        fun updateState(panel: NewspaperViewNavigationPanel, state: Resource<*>) {
            val enabled = state !is Resource.Loading
            panel.isEnabled = enabled
            for (i in 0 until panel.childCount) {
                panel.getChildAt(i).isEnabled = enabled
            }
        }
    }
}
