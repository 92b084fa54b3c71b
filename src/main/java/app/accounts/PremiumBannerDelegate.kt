/*
 * Draws PremiumBannerItem rows from the item_account_banner layout. Binding never reads the item:
 * it colours the llTextContainer view to match the theme and sets a click handler that calls
 * onBannerClick on listener, which is read when the click happens. AccountListAdapter's secondary
 * constructor takes that listener from its config's options.
 */
package app.accounts

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.delegates.AdapterDelegate
import app.accounts.AccountListAdapter.AccountListListener
import android.view.LayoutInflater
import com.evsanor.camdennews.android.R
import account.AccountItem
import account.PremiumBannerItem
import androidx.core.content.ContextCompat
import theme.ThemeUtils

internal class PremiumBannerDelegate : AdapterDelegate<List<AccountItem>> {

    var listener: AccountListListener? = null

    override fun isForViewType(items: List<AccountItem>, position: Int): Boolean {
        return items[position] is PremiumBannerItem
    }

    override fun bindViewHolder(items: List<AccountItem>, position: Int, holder: RecyclerView.ViewHolder) {
        val accountActionHolder = holder as PremiumBannerViewHolder

        val context = accountActionHolder.itemView.context

        // A dark theme picks colorOverlays and a light theme colorSecondaryVariant; the chosen
        // resource id is then resolved to a colour against the row's context.
        val backgroundColor =
            if (ThemeUtils.isDarkTheme(context))
                R.color.colorOverlays
            else R.color.colorSecondaryVariant

        // Looked up on each bind because the holder keeps no view fields; the !! throws if the
        // layout lacks this id.
        holder.itemView.findViewById<View>(R.id.llTextContainer)!!
            .setBackgroundColor(ContextCompat.getColor(context, backgroundColor))

        holder.itemView.setOnClickListener { listener?.onBannerClick() }
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_account_banner, parent, false)
        return PremiumBannerViewHolder(v)
    }

    /**
     * Holds no fields; bindViewHolder works on itemView directly.
     */
    inner class PremiumBannerViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
