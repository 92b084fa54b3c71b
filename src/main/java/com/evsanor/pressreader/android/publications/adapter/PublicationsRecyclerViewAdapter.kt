/*
 * Turns HubItemView entries into rows: a ThumbnailView for a publication, a centred progress bar
 * for the loader, and a TextView for every other type, which shows a book's title or nothing.
 * Every row takes the full width and wraps its height, while the cover sizes come from dimension
 * resources. The cover look-ups that cells start share one CompositeDisposable, cleared when the
 * adapter leaves its RecyclerView. A grid layout can ask isFullWidth to give the loader row a
 * whole span.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

/**
 * The items of a publications list: publications by cover and title, books by title, and the
 * full-width entries (loader, co-branding header).
 */
class PublicationsRecyclerViewAdapter :
    ListAdapter<HubItemView<*>, PublicationsRecyclerViewAdapter.ViewHolder>(DIFF) {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /** Told of the publication whose cell the user taps. */
    var onPublicationClick: ((Publication) -> Unit)? = null

    /** The cover look-ups of the cells; dropped when the list lets the adapter go. */
    private val subscription = CompositeDisposable()

    /** True when the item at [position] spans the whole row. */
    fun isFullWidth(position: Int): Boolean = getItem(position).type == HubItemView.TYPE_LOADER

    /**
     * Loader and co-branding entries get private codes 100 and 101; the others keep their own
     * type, so TYPE_PUBLICATION reaches the thumbnail branch of onCreateViewHolder. A co-branding
     * entry ends in the TextView branch, and since its item is no SingleBook its text is set to
     * null.
     */
    override fun getItemViewType(position: Int): Int = when (val item = getItem(position)) {
        is HubItemView.Loader -> VIEW_LOADER
        is HubItemView.CoBranding -> VIEW_CO_BRANDING
        else -> item.type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val view: View = if (viewType == HubItemView.TYPE_PUBLICATION) {
            ThumbnailView(context)
        } else if (viewType == VIEW_LOADER) {
            FrameLayout(context).apply {
                addView(ProgressBar(context), FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            }
        } else {
            TextView(context).apply { gravity = Gravity.CENTER_HORIZONTAL }
        }
        // These params replace any set on the view above, so every cell spans the row and sizes
        // its height to its content.
        view.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position).item
        val cell = holder.itemView
        if (cell is ThumbnailView && item is HubItem.Newspaper) {
            val resources = cell.resources
            cell.bind(item.publication, resources.getDimensionPixelSize(R.dimen.publications_publication_cell_width),
                resources.getDimensionPixelSize(R.dimen.publications_publication_cell_height), subscription)
            // The handler reads onPublicationClick when the tap happens, so a listener set after
            // binding still takes effect.
            cell.setOnClickListener { onPublicationClick?.invoke(item.publication) }
            return
        }
        val text = cell as? TextView ?: return
        text.text = (item as? HubItem.SingleBook)?.book?.title
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // clear, not dispose: the composite drops the running look-ups but still accepts new ones
        // if the adapter is attached again.
        subscription.clear()
    }

    companion object {
        private const val VIEW_LOADER = 100
        private const val VIEW_CO_BRANDING = 101

        private val DIFF = object : DiffUtil.ItemCallback<HubItemView<*>>() {
            // The same item under a different type counts as a new row, which is removed and
            // inserted rather than rebound.
            override fun areItemsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean =
                oldItem.type == newItem.type && oldItem.item == newItem.item

            // Only the item is compared here, since areItemsTheSame already required equal types.
            override fun areContentsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean =
                oldItem.item == newItem.item
        }
    }
}
