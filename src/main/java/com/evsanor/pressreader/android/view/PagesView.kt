/*
 * A horizontal strip of issue page cells with a per-page check state. loadIssue uses the issue
 * cached in the user repository and installs a PageAdapter, or otherwise fetches the issue info on
 * the io scheduler and hands it to IssueConsumer with the presenter. PageAdapter loads each page
 * bitmap off the main thread on every bind, while ThumbnailAdapter loads URLs through Glide. Both
 * share BasePageAdapter's cell creation and check handling, seeded from selectedPages. Bitmap
 * loads are kept in the view's disposables, which are cleared when the view leaves the window.
 */
package com.evsanor.pressreader.android.view

import hj.ConsumerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.camdennews.android.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.ads2.DeviceTypes
import app.collections3.DispatchConsumer
import app.di4.AppContainer
import events.PageGapDecoration
import images.ViewImageRecycler
import app.library.LibraryItem
import app.ui.overlay.BaseItemViewHolder
import app.ui.overlay.PageBitmapLoader
import app.ui.overlay.PageCheckClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import overlay.PagesScrollRunnable
import app.ui.overlay.RecyclingAdapter
import presenters.IssueConsumer
import presenters.PagesPresenter
import app.account4.IssueRequests
import selection.SelectionHost
import sizing.ScreenSizes
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleFromCallable

class PagesView : RecyclerViewEx, SelectionHost {

    interface SelectionListener {
        fun onPagesSelected(pages: Set<Int>)
    }

    private val layoutManager: LinearLayoutManager

    /**
     * Horizontal padding is always 8 dp whatever padding was set, for example 16 px at density
     * 2.0.
     */
    override fun getPaddingLeft(): Int {
        return (8 * DeviceTypes.density).toInt()
    }

    override fun getPaddingRight(): Int {
        return (8 * DeviceTypes.density).toInt()
    }

    /**
     * Page numbers start at 1. They are copied into an adapter's checkedPages only when that
     * adapter is created, so later changes here do not reach an existing adapter.
     */
    var selectedPages: MutableSet<Int>? = null

    var listener: SelectionListener? = null

    val presenter: PagesPresenter
    val disposables = CompositeDisposable()

    /**
     * Set to true by setReversed just before PagesScrollRunnable is posted with this view.
     */
    var scrollPending = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        setLayoutManager(layoutManager)
        presenter = PagesPresenter(this)
    }

    /**
     * loadIssue passes the issue's right-to-left flag here. The scroll is posted, so it runs later
     * from the main thread's queue rather than inside this call.
     */
    fun setReversed(reversed: Boolean) {
        layoutManager.setReverseLayout(reversed)
        addItemDecoration(PageGapDecoration(reversed))

        scrollPending = true
        post(PagesScrollRunnable(this))
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    fun loadIssue(issueId: String) {
        val cached = AppContainer.current().userRepository.find(issueId)
        if (cached != null) {
            // The adapter swap and the direction change run together in a block posted to the
            // view.
            val view = presenter.view as PagesView
            view.post { view.adapter = view.PageAdapter(cached); view.setReversed(cached.isRightToLeft) }
        } else {
            // The fetch is tracked in the presenter's disposables, not in this view's set, so
            // onDetachedFromWindow does not cancel it.
            val disposables = presenter.disposables
            val single = IssueRequests.fetchIssueInfo(AppContainer.current().serviceManager.currentService, issueId)
                .subscribeOn(Schedulers.io())
            val observer = ConsumerSingleObserver(
                ConsumerAdapter(IssueConsumer(presenter, issueId), 8),
                Functions.ON_ERROR_MISSING,
            )
            single.subscribe(observer)
            disposables.add(observer)
        }
    }

    inner class PageAdapter(val issue: LibraryItem) : BasePageAdapter() {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val vh = holder as BasePageAdapter.PageViewHolder
            val page = bindPage(vh, position)

            // PageBitmapLoader gets the 1-based page number, so position 0 loads page 1. The load
            // runs on io and its result reaches DispatchConsumer on the main thread.
            val single = SingleFromCallable(PageBitmapLoader(this, position + 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            val observer = ConsumerSingleObserver<Any?>(
                DispatchConsumer(page, 2),
                Functions.ON_ERROR_MISSING,
            )
            single.subscribe(observer)
            // A recycled cell drops the load of the page it showed before (removed from the view's
            // disposables, which end the other loads when the view leaves the window).
            vh.load?.let(disposables::remove)
            vh.load = observer
            // The view's disposables therefore hold at most one load per holder;
            // onDetachedFromWindow clears them all.
            disposables.add(observer)
        }

        override fun getItemCount() = issue.issueNumber
    }

    inner class ThumbnailAdapter(val urls: List<String>) : BasePageAdapter() {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val castedHolder = holder as BasePageAdapter.PageViewHolder
            val page = bindPage(castedHolder, position)

            // Glide replaces any earlier request on the same target view, so a recycled cell shows
            // only its latest URL. dontAnimate shows the image without a transition.
            Glide.with(holder.itemView.context)
                .load(urls[position])
                .apply(RequestOptions().dontAnimate())
                .into(page)
        }

        override fun getItemCount() = urls.size
    }

    abstract inner class BasePageAdapter : RecyclingAdapter<RecyclerView.ViewHolder>() {
        /**
         * Checked page numbers, starting at 1, that bindPage reads; PageCheckClickListener
         * receives this adapter together with the page number.
         */
        val checkedPages = HashSet<Int>()

        val owner: PagesView get() = this@PagesView

        init {
            // Runs once when the adapter is constructed, copying selectedPages as they are at that
            // moment.
            selectedPages?.let(this.checkedPages::addAll)
        }

        inner class PageViewHolder(view: View) : BaseItemViewHolder(view) {
            val page = view.findViewById<SelectableViewPage>(R.id.image)!!
            /** The load of the page bitmap bound last. */
            var load: Disposable? = null

            override fun bindItem() {
                // Passes the cell's page view to ViewImageRecycler with this view's context.
                ViewImageRecycler.recycle(this@PagesView.context, page)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val page = SelectableViewPage(context)
            page.id = R.id.image

            val content = RelativeLayout(context)
            // The cell width is 140 dp adjusted by ScreenSizes.adjustSize, and the page is pinned
            // to the bottom of its cell.
            val viewParams = RelativeLayout.LayoutParams(
                    ScreenSizes.adjustSize((140 * DeviceTypes.density).toInt()),
                    height,
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }

            content.addView(page, viewParams)

            return PageViewHolder(content)
        }

        /**
         * Resets a reused cell: a click listener and check state for the 1-based page number, and
         * a cleared bitmap so the previous page is not shown while the new one loads.
         * setPageNumber is passed the 0-based position instead.
         */
        fun bindPage(holder: PageViewHolder, position: Int): SelectableViewPage {
            val page = holder.page
            val pageNumber = position + 1
            page.setOnClickListener(PageCheckClickListener(this, pageNumber, page))
            page.setChecked(checkedPages.contains(pageNumber))
            page.setPageNumber(position)
            page.setImageBitmap(null)
            return page
        }
    }

    companion object {
        const val DEFAULT_INT = 0
    }

    /** Shows the pages of the issue (see loadIssue). */
    fun showIssue(issueId: String) = loadIssue(issueId)
}
