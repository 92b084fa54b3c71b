package app.account2

import android.view.View

class ViewYAlignment(
    val anchor: View,
    val isBelow : Boolean,
    val view: View
): () -> Unit {
    override fun invoke() {
        val location = IntArray(2)
        anchor.getLocationInWindow(location)

        // Vertically centres the view on the anchor
        val top = if (isBelow)
            anchor.y else location[1].toFloat()
        // Half the view's height is subtracted so the view's midpoint meets the anchor's midpoint.
        val y = top + anchor.height / 2 - view.height / 2
        view.y = y
    }
}
