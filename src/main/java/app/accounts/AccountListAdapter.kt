/*
 * Shows the account list through a ListAdapter that diffs each submitted list and hands each row
 * to one of three delegates chosen by item type. getItemViewType returns the key of the delegate
 * that claims a position, and onCreateViewHolder and onBindViewHolder look that same delegate up
 * again by key. Listeners are wired only by the secondary constructor; the primary one leaves them
 * null, so clicks do nothing.
 */
package app.accounts

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import adapter.delegates.DelegateManager
import adapter.delegates.DiffCallback
import account.AccountItem
import account.AccountItemPm
import app.accountlist.AccountListConfig

internal class AccountListAdapter(
    val premiumBannerDelegate: PremiumBannerDelegate,
    val accountActionDelegate: AccountActionDelegate,
    val accountServiceDelegate: AccountServiceDelegate
) : ListAdapter<AccountItem, RecyclerView.ViewHolder>(DiffCallback<AccountItem>()) {

    /**
     * Keys in this manager double as the view type numbers the adapter reports to RecyclerView.
     */
    val delegates = DelegateManager<List<AccountItem>>()

    /**
     * A row whose item none of these delegates claims makes getItemViewType throw.
     */
    init {
        delegates.addDelegate(premiumBannerDelegate)
        delegates.addDelegate(accountServiceDelegate)
        delegates.addDelegate(accountActionDelegate)
    }

    /** An adapter for the list [config] sets up: its listener hears the service and add-account rows, its options' the banner. */
    constructor(config: AccountListConfig) : this(PremiumBannerDelegate(), AccountActionDelegate(), AccountServiceDelegate()) {
        premiumBannerDelegate.listener = config.options.listener
        accountActionDelegate.listener = config.listener
        accountServiceDelegate.listener = config.listener
    }

    /** Shows [items], the rows of the list (null: none). */
    fun setItems(items: List<*>?) {
        // Elements that are not AccountItem are dropped: a list of two AccountItems and a String
        // shows two rows. A null list clears the adapter.
        submitList(items?.filterIsInstance<AccountItem>())
    }

    override fun getItemViewType(position: Int): Int {
        val items = currentList
        val delegates = delegates.delegates
        // Walks the delegates by index; keyAt turns each index into the key that is returned as
        // the view type.
        for (i in 0 until delegates.size()) {
            if (delegates[delegates.keyAt(i)].isForViewType(items, position)) {
                return delegates.keyAt(i)
            }
        }
        // Reached when no registered delegate claims the item at this position.
        throw IllegalStateException("No delegate assigned for this view type")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val items = currentList
        // itemViewType is the key getItemViewType chose, so the delegate that claimed the row is
        // the one that binds it.
        delegates.delegates[holder.itemViewType].bindViewHolder(
            items, position, holder
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegates.delegates[viewType].createViewHolder(parent)
    }

    interface AccountListListener {
        fun onAccountActionClick()
        fun onServiceClick(item: AccountItemPm)
        fun onBannerClick()
    }
}
