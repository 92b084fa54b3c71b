package app.util

import android.view.View

/** Runs [action] once the view has been measured and laid out (at once if it already has). */
fun <T : View> T.afterMeasured(action: (T) -> Unit) {
    ui.ViewUtils.afterLayout(this) { action(this) }
}
