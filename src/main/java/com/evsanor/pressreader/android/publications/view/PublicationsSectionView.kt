package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads2.ActiveServiceHolder
import app.publications.ui.PublicationListAdapter
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItemView
import io.reactivex.disposables.CompositeDisposable

/**
 * A horizontal carousel of publications, such as the publications section of the search results.
 * Subclasses give its layout (the carousel's RecyclerView) and the list adapter.
 */
abstract class PublicationsSectionView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    abstract val layoutId: Int

    abstract fun createAdapter(baseUrl: String, pageSize: Point, mode: NewspaperFilter.Mode): PublicationListAdapter

    /**
     * Work started by the carousel's cells; disposed when the view leaves the window.
     */
    val subscription = CompositeDisposable()

    val itemsRecycler: RecyclerView by lazy {
        val view = LayoutInflater.from(context).inflate(layoutId, this, false) as RecyclerView
        view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                handleScroll(this@PublicationsSectionView, recyclerView)
            }
        })
        addView(view)
        view
    }

    /** The query the shown publications were found for. */
    var query: String? = null
        private set

    /** The scroll state of the carousel, to restore it when the row is shown again. */
    val recyclerState: Parcelable?
        get() = itemsRecycler.layoutManager?.onSaveInstanceState()

    /**
     * Shows the publications found for the query in a new list adapter and restores the scroll
     * state saved for the carousel, if any.
     */
    fun setData(items: List<HubItemView<*>>, query: String, lastState: Parcelable?) {
        this.query = query
        val resources = context.resources
        val pageSize = Point(
            resources.getDimensionPixelSize(R.dimen.publications_publication_cell_width),
            resources.getDimensionPixelSize(R.dimen.publications_publication_cell_height)
        )
        val baseUrl = ActiveServiceHolder.getActiveService()?.url.orEmpty()
        val adapter = createAdapter(baseUrl, pageSize, NewspaperFilter.Mode.All)
        adapter.query = query
        itemsRecycler.adapter = adapter
        adapter.submitList(items)
        if (lastState != null) {
            itemsRecycler.layoutManager?.onRestoreInstanceState(lastState)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription.clear()
    }

    companion object {

        /**
         * Stops the carousel from handing its scroll to the outer list while it is scrolled away
         * from its start.
         */
        @JvmStatic
        fun handleScroll(view: PublicationsSectionView, recyclerView: RecyclerView) {
            view.isNestedScrollingEnabled = recyclerView.computeHorizontalScrollOffset() == 0
        }
    }
}
