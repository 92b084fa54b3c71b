/*
 * Passes a view's new width and height to the router's layout helper after a layout pass that
 * changed its size.
 */
package app.flow.listeners

import android.view.View
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment

class LayoutChangeListener(val router: FlowRouterFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {

        // React only when the size actually changed
        if (top - bottom != oldTop - oldBottom || left - right != oldLeft - oldRight) {
            val width = right - left
            // Zero or negative sizes are never passed on.
            if (width > 0) {
                val height = bottom - top
                if (height > 0) {
                    router.viewModel.layoutHelper.updateSize(router.context, width, height)
                }
            }
        }
    }
}
