/*
 * Draws AccountItemActionPm rows of the account list. It claims positions holding that type,
 * inflates the shared accounts_list_item layout, and binds a title with only the plus mark
 * showing. Clicks go through AccountActionClickListener back to listener, which
 * AccountListAdapter's secondary constructor assigns.
 */
package app.accounts

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.delegates.AdapterDelegate
import app.accounts.AccountListAdapter.AccountListListener
import android.view.LayoutInflater
import com.evsanor.camdennews.android.R
import account.AccountItem
import account.AccountItemActionPm
import ui.ViewUtils

internal class AccountActionDelegate : AdapterDelegate<List<AccountItem>> {

    /**
     * Read on each click rather than at bind time, so assigning it later also affects rows that
     * are already bound.
     */
    var listener: AccountListListener? = null

    override fun isForViewType(items: List<AccountItem>, position: Int): Boolean {
        return items[position] is AccountItemActionPm
    }

    override fun bindViewHolder(items: List<AccountItem>, position: Int, holder: RecyclerView.ViewHolder) {
        // Both casts rely on the adapter sending here only the positions and holders this delegate
        // claimed in isForViewType and built in createViewHolder; any other pairing throws
        // ClassCastException.
        val item = items[position] as AccountItemActionPm
        val accountActionHolder = holder as AccountActionViewHolder

        accountActionHolder.title.setText(item.title)
        // All three visibility states are set on every bind, so the row never depends on the state
        // of the freshly inflated layout.
        ViewUtils.show(accountActionHolder.plus)
        ViewUtils.hide(accountActionHolder.avatar)
        ViewUtils.hide(accountActionHolder.count)

        accountActionHolder.itemView.setOnClickListener(AccountActionClickListener(this))
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.accounts_list_item, parent, false)
        return AccountActionViewHolder(v)
    }

    inner class AccountActionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes holder creation throw at once if the layout lacks one of these ids.
         */
        val avatar = view.findViewById<ImageView>(R.id.avatar)!!
        val title = view.findViewById<TextView>(R.id.title)!!
        val count = view.findViewById<TextView>(R.id.count)!!
        val plus = view.findViewById<View>(R.id.plus)!!
    }
}
