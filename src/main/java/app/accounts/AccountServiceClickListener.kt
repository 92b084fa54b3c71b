/*
 * When the row is clicked, sends the item captured at bind time to the delegate's listener;
 * without a listener the click has no effect.
 */
package app.accounts

import android.view.View
import account.AccountItemPm

internal class AccountServiceClickListener(
    private val adapterBase: AccountServiceDelegate,
    private val item: AccountItemPm
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapterBase.listener?.onServiceClick(item)
    }
}
