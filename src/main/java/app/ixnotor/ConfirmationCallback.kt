/*
 * Adapts one object to two callbacks that each read the same two untyped constructor values as
 * different types, so the caller must pair owner and preference with the callback it registers; a
 * mismatched pairing throws ClassCastException when the callback fires.
 */
package app.ixnotor

import app.account5.AccountFragment
import app.common.BaseDialog
import app.common.ConfirmDialog
import app.preferences.model.PreferenceItem
import requests.RequestHandler

class ConfirmationCallback(
    private val owner: Any,
    private val preference: Any?
) : BaseDialog.ConnectedListener,
    ConfirmDialog.DismissListener {

    /**
     * Used as a connection listener, owner must be an IxnoTorFragment and preference the
     * PreferenceItem to unsubscribe.
     */
    override fun onConnected() {
        val ixnoTorFragment = owner as IxnoTorFragment
        val subscription = preference as PreferenceItem
        ixnoTorFragment.viewModel.unsubscribe(subscription)
    }

    override fun onDismissed(isPositive: Boolean) {
        val request = owner as RequestHandler.Request
        val accountFragment = preference as AccountFragment
        // Hands the dialog's answer to the request first, then clears the fragment's pending
        // request.
        request.callback.invoke(isPositive)
        accountFragment.pendingRequest = null
    }
}
