package app.analytics

import app.common.OrderHelper

/**
 * Runs [action] when the order flow ends with its issue loaded; a flow that ends otherwise runs
 * nothing.
 */
class InvokeCallback(private val action: () -> Unit) : OrderHelper.DismissListener {
    override fun onDismissed(dismissed: Boolean) {
        if (dismissed) {
            action()
        }
    }
}
