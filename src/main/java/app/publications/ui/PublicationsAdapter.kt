/*
 * Shows search results in a RecyclerView grid. ListAdapter diffs each new list through DIFF, and
 * onBindViewHolder binds rows to ThumbnailView cells sized by size. All cells share one
 * CompositeDisposable for their cover loading, which is cleared when the adapter is detached from
 * the RecyclerView.
 */
package app.publications.ui

import android.graphics.Point
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.publications.hub.SearchViewModel
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

/**
 * The publications found by a search, as covers of [size] over their titles; a tap on one goes to
 * [listener].
 */
class PublicationsAdapter(
    private val size: Point,
    private val listener: (Publication) -> Unit,
    private val viewModel: SearchViewModel
) : ListAdapter<HubItemView<*>, PublicationsAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val cell: ThumbnailView) : RecyclerView.ViewHolder(cell)

    /** The cover look-ups of the cells; dropped when the grid lets the adapter go. */
    private val subscription = CompositeDisposable()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(ThumbnailView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /**
         * Rows whose item is not a HubItem.Newspaper are not bound.
         */
        val publication = (getItem(position).item as? HubItem.Newspaper)?.publication ?: return
        holder.cell.bind(publication, size.x, size.y, subscription)
        /**
         * The listener is set again on every bind, so a recycled cell reports the publication it
         * shows now.
         */
        holder.cell.setOnClickListener { listener(publication) }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        subscription.clear()
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<HubItemView<*>>() {
            // Both checks compare the wrapped item with equals. A row is rebound only when that
            // item differs, not when just the HubItemView around an equal item changes.
            override fun areItemsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>) = oldItem.item == newItem.item
            override fun areContentsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>) = oldItem.item == newItem.item
        }
    }
}
