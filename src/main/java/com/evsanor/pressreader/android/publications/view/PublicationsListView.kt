package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.view.actions.ViewMode
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.publications.adapter.PublicationsRecyclerViewAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView

/**
 * The scrolling grid or list of a publications screen. It asks its listener for the next page
 * when the user nears the end, and tells it of the publication the user taps.
 */
class PublicationsListView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface Listener {
        fun onLoadMore(view: PublicationsListView)
        fun onPublicationSelected(publication: Publication)
    }

    val itemsRecycler: RecyclerView = RecyclerView(context)
    private val adapter = PublicationsRecyclerViewAdapter()
    private val layoutManager = GridLayoutManager(context, spanCount(ViewMode.Grid))
    private var listener: Listener? = null
    private var haveIssues = false

    /** The query the items were found with, and the kind of publications they are. */
    var query: String? = null
        private set
    var publicationType: Publication.PublicationType? = null
        private set

    var mode: ViewMode = ViewMode.Grid
        set(value) {
            field = value
            layoutManager.spanCount = spanCount(value)
        }

    init {
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int =
                if (adapter.isFullWidth(position)) layoutManager.spanCount else 1
        }
        itemsRecycler.layoutManager = layoutManager
        adapter.onPublicationClick = { listener?.onPublicationSelected(it) }
        itemsRecycler.adapter = adapter
        itemsRecycler.clipToPadding = false
        itemsRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                handleScroll(this@PublicationsListView, recyclerView)
            }
        })
        addView(itemsRecycler, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setItems(items: List<HubItemView<*>>, query: String?, type: Publication.PublicationType?) {
        this.query = query
        this.publicationType = type
        adapter.submitList(items)
    }

    /** Whether the listed titles have issues to show (issue lists show dates, not titles). */
    fun setHaveIssues(haveIssues: Boolean) {
        this.haveIssues = haveIssues
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** Room above the first row, e.g. for a toolbar drawn over the list. */
    fun setTopOffset(offset: Int) {
        itemsRecycler.setPadding(itemsRecycler.paddingLeft, offset, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
    }

    private fun spanCount(mode: ViewMode): Int = when (mode) {
        ViewMode.List -> 1
        ViewMode.GridSmall -> 4
        else -> 3
    }

    companion object {
        private const val LOAD_MORE_THRESHOLD = 6

        /** Asks for the next page once the last visible item is within a few of the end. */
        @JvmStatic
        fun handleScroll(listView: PublicationsListView, recyclerView: RecyclerView) {
            val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
            val count = manager.itemCount
            if (count > 0 && manager.findLastVisibleItemPosition() >= count - LOAD_MORE_THRESHOLD) {
                listView.listener?.onLoadMore(listView)
            }
        }
    }
}
