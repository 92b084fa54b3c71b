/*
 * Passes a click to the listener the delegate holds when the click happens; with no listener set,
 * the click is ignored.
 */
package app.accounts

import android.view.View

internal class AccountActionClickListener(private val adapterBase: AccountActionDelegate) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapterBase.listener?.onAccountActionClick()
    }
}
