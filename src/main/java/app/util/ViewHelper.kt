package app.util

import android.view.View

object ViewHelper {

    /** Runs [action] on [view] once it is laid out, at once if it already is. */
    @JvmStatic
    fun runWhenReady(view: View, action: (View) -> Unit) = ui.ViewUtils.afterLayout(view, action)
}
