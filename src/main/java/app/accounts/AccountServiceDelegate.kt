/*
 * Draws AccountItemPm rows. The avatar is loaded with Glide as a circle or falls back to a bundled
 * drawable, and a null name falls back to a string resource. Rows with a service show the avatar
 * and a status line; rows without one show only the plus mark. Each bind also sets selection,
 * enabled state and a click listener that carries the item, and clicks reach listener through
 * AccountServiceClickListener.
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
import com.bumptech.glide.Glide
import com.evsanor.camdennews.android.R
import account.AccountItem
import account.AccountItemPm
import ui.ViewUtils

internal class AccountServiceDelegate : AdapterDelegate<List<AccountItem>> {

    /**
     * Assigned by AccountListAdapter's secondary constructor and looked up on each click.
     */
    var listener: AccountListListener? = null

    override fun isForViewType(items: List<AccountItem>, position: Int): Boolean {
        return items[position] is AccountItemPm
    }

    override fun bindViewHolder(items: List<AccountItem>, position: Int, holder: RecyclerView.ViewHolder) {
        val item = items[position] as AccountItemPm
        val accountActionHolder = holder as AccountServiceViewHolder

        // hasPhoto picks the source: photoUrl through Glide, cropped to a circle, otherwise the
        // user_photo drawable.
        if (item.hasPhoto) {
            Glide.with(accountActionHolder.avatar)
                .load(item.photoUrl)
                .circleCrop()
                .into(accountActionHolder.avatar)
        } else {
            accountActionHolder.avatar.setImageResource(R.drawable.user_photo)
        }

        accountActionHolder.title.text = item.name
            ?: accountActionHolder.itemView.context.getString(R.string.pressreader_account)

        val service = item.service
        if (service != null) {
            ViewUtils.hide(accountActionHolder.plus)
            ViewUtils.show(accountActionHolder.avatar)
            ViewUtils.show(accountActionHolder.count)
            // Puts the service's string form into the description, e.g.
            // ServiceContentDescription_X for a service whose toString gives X.
            accountActionHolder.itemView.contentDescription =
                "ServiceContentDescription_$service"

            // A null status shows the unregistered string instead.
            accountActionHolder.count.text =
                item.status
                    ?: accountActionHolder.itemView.context.getString(R.string.unregistered)

        } else {
            // Rows without a service only show plus. The service branch shows avatar and count
            // again and hides plus, so a holder reused from such a row does not keep that state
            // when it later binds a service row.
            ViewUtils.show(accountActionHolder.plus)
            ViewUtils.hide(accountActionHolder.avatar)
            ViewUtils.hide(accountActionHolder.count)
        }

        // Set on every bind so a reused holder reflects this item's selected and enabled flags; a
        // new listener is made each time so the click reports this row's item and not the one the
        // holder showed before.
        accountActionHolder.itemView.apply {
            isSelected = item.selected
            isEnabled = item.enabled
            setOnClickListener(AccountServiceClickListener(this@AccountServiceDelegate, item))
        }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.accounts_list_item, parent, false)
        return AccountServiceViewHolder(v)
    }

    inner class AccountServiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar = view.findViewById<ImageView>(R.id.avatar)!!
        val title = view.findViewById<TextView>(R.id.title)!!
        val count = view.findViewById<TextView>(R.id.count)!!
        val plus = view.findViewById<View>(R.id.plus)!!
    }
}
