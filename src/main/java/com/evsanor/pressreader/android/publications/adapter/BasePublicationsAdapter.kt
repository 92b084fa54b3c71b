package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Point
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.books.BooksRepository
import app.ixdarix.OpenBookHelper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import io.reactivex.disposables.CompositeDisposable

/**
 * Base adapter of the publication carousels and grids: one cell of [pageSize] per publication (its
 * cover and title) or book, and a full-width loader row. [baseUrl] is the service's image server,
 * [mode] the kind of list (all, downloaded, featured ...); the subscriptions of the cells go to
 * [subscription].
 */
open class BasePublicationsAdapter(
    val baseUrl: String,
    val pageSize: Point,
    val isTablet: Boolean,
    val subscription: CompositeDisposable,
    val mode: NewspaperFilter.Mode,
    val openBookHelper: OpenBookHelper? = null,
    val booksRepository: BooksRepository? = null
) : ListAdapter<HubItemView<*>, BasePublicationsAdapter.ViewHolder>(DIFF) {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /** Told of the publication whose cell the user taps. */
    var onPublicationClick: ((Publication) -> Unit)? = null

    fun getItemAt(position: Int): HubItemView<*> = getItem(position)

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is HubItemView.Loader -> VIEW_LOADER
        else -> getItem(position).type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(createItemView(parent, viewType))

    /** The cell of a publication: its cover, [pageSize] large, over its title. */
    open fun createThumbnailView(parent: ViewGroup): ThumbnailView =
        ThumbnailView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(pageSize.x, RecyclerView.LayoutParams.WRAP_CONTENT)
        }

    /** The view of one cell; the loader row spans the list, the others take [pageSize]. */
    open fun createItemView(parent: ViewGroup, viewType: Int): View {
        val context = parent.context
        return if (viewType == HubItemView.TYPE_PUBLICATION) {
            createThumbnailView(parent)
        } else if (viewType == VIEW_LOADER) {
            FrameLayout(context).apply {
                addView(ProgressBar(context), FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            }
        } else {
            TextView(context).apply {
                gravity = Gravity.CENTER
                layoutParams = RecyclerView.LayoutParams(pageSize.x, pageSize.y)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position).item
        val cell = holder.itemView
        if (cell is ThumbnailView && item is HubItem.Newspaper) {
            cell.bind(item.publication, pageSize.x, pageSize.y, subscription)
            // Titles the account cannot open are drawn faded.
            cell.alpha = if (item.dimmed) 0.5f else 1f
            cell.setOnClickListener { onPublicationClick?.invoke(item.publication) }
            return
        }
        (cell as? TextView)?.text = (item as? HubItem.SingleBook)?.book?.title
    }

    companion object {
        private const val VIEW_LOADER = 100

        private val DIFF = object : DiffUtil.ItemCallback<HubItemView<*>>() {
            override fun areItemsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean =
                oldItem.type == newItem.type && oldItem.item == newItem.item

            override fun areContentsTheSame(oldItem: HubItemView<*>, newItem: HubItemView<*>): Boolean =
                oldItem.item == newItem.item
        }
    }
}
