/*
 * Drives a search-results list that mixes article cards with non-article rows: a publications
 * carousel, a books carousel, an interests carousel, a sorting spinner and a load-stories button.
 * The adapter extends FeedAdapter over a SearchFeed and keeps its rows in mData. The header-insert
 * and section-removal methods keep headerCount in step with the non-article rows. When the adapter
 * is attached it subscribes its observer fields to the view model's LiveData, and each carousel
 * holder also observes while bound and unsubscribes on unbind. Carousel scroll positions are
 * written to the view model's carouselStates when a holder is recycled and read back on the next
 * bind.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.articles2.ArticleSource2
import app.catalog.items.Article
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import app.catalog.items.SearchHeaderBlock
import app.ixdarix.OpenBookHelper
import app.books.BooksRepository
import com.bumptech.glide.Glide
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView.BooksCarouselBlock
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView.InterestsCarouselBlock
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView.LoadStoriesBlock
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView.PublicationsBlock
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView.SortingBlock
import com.evsanor.pressreader.android.publications.view.ThumbnailPresenter
import app.common.Resource
import decorations.SpaceItemDecoration
import app.ads2.DeviceTypes
import app.di4.AppComponentImpl2 as AppComponentImpl
import app.ComponentHolder
import di.ServiceLocator
import feed.SearchFeed
import app.collections.FeedAdapter
import app.feed.adapter.ParallaxViewHolder
import app.feed.adapter.ShowMoreHolder
import app.feed.adapter.ViewHolderFactory
import hub.ArticlesResultObserver
import hub.BooksResultObserver
import hub.EmptyCallback
import hub.InterestsListAdapter
import hub.InterestsResultObserver
import hub.LoadStoriesClickListener
import hub.LoadStoriesVisibilityObserver
import app.publications.ui.PublicationListAdapter
import hub.PublicationsResultObserver
import app.feed.ArticleListener
import app.pdf.PdfDocumentController
import app.reading.PageSizer
import app.account4.SortOrder
import targets.SizedTarget
import articles.InterestTag
import com.bumptech.glide.request.transition.Transition
import app.coroutine.ItemHolder
import app.publications.hub.SearchViewModel
import views.ScrollUtils
import views.ViewUtils
import java.lang.ref.WeakReference
import java.util.LinkedList
import kotlin.jvm.internal.Ref

/**
 * isSectioned picks one of two layouts. Sectioned lists carry publications, books and interests
 * sections, a stories header and a load-stories block. Flat lists carry a sorting block before the
 * articles. The view model and lifecycle owner are kept only through weak references, so every use
 * first checks whether they are still alive.
 */
class SearchResultsArticlesAdapter(
    articlePreviewLayoutManager: PageSizer,
    listener: ArticleListener,
    viewModel: SearchViewModel,
    lifecycleOwner: LifecycleOwner,
    val isSectioned: Boolean
) : FeedAdapter(
    SearchFeed(ServiceLocator.getInstance().serviceManager.currentService),
    ViewHolderFactory(),
    listener,
    null,
    articlePreviewLayoutManager,
    ArticleSource2.Search,
    false,
    EmptyCallback.INSTANCE,
    EmptyCallback.INSTANCE,
    null
) {

    /**
     * Shows the publications carousel and observes publicationsSource only while bound, so updates
     * reach just the view that is currently on screen.
     */
    class PublicationsHolder(
        private val view: PublicationsSectionView,
        private val adapter: SearchResultsArticlesAdapter
    ) : ParallaxViewHolder<PublicationsBlock>(view), Observer<Resource<PublicationsSearchResult>> {
        override fun bindItem() {}


        override fun unbind() {
            // Detaches from publicationsSource so that a recycled holder stops writing results
            // into a view it no longer shows.
            adapter.viewModelRef.get()?.publicationsSource?.removeObserver(this)
        }

        override fun bind(service: Service, model: PublicationsBlock, listener: ArticleListener, pdf: PdfDocumentController?, articlePreviewLayoutManager: PageSizer, mode: ArticleSource2) {
            val viewModel = adapter.viewModelRef.get()
            val lifecycleOwner = adapter.lifecycleOwnerRef.get()
            if (viewModel != null && lifecycleOwner != null) {
                // LiveData hands its latest value to a newly registered observer once the owner is
                // active, so a rebound holder fills itself without a new request.
                viewModel.publicationsSource?.observe(lifecycleOwner, this)
            }
        }

        override fun onChanged(result: Resource<PublicationsSearchResult>) {
            if (result is Resource.Success) {
                // Loading and error results are ignored. A success with null data or no newspapers
                // produces an empty item list.
                val searchResult = result.data as PublicationsSearchResult?
                val publications = searchResult?.newspapers?.data.orEmpty()
                val items = publications.map { HubItemView.Publication(HubItem.Newspaper(it, true)) }
                val currentAdapter = view.itemsRecycler.adapter
                val query = adapter.viewModelRef.get()?.lastQuery.orEmpty()
                // For the same query the existing adapter only swaps its items, which keeps the
                // carousel where it was. A first bind or a new query rebuilds the view with the
                // state saved under "publicationsCarousel", the one key that saveCarouselState
                // writes without the isSectioned suffix.
                if (currentAdapter is PublicationListAdapter && currentAdapter.query == query) {
                    currentAdapter.setItems(items)
                } else {
                    val viewModel = adapter.viewModelRef.get()
                    val lastState = viewModel?.carouselStates?.get("publicationsCarousel") as Parcelable?
                    view.setData(items, query, lastState)
                }
            }
        }
    }

    /**
     * Shows the interests carousel, takes tag lists from interestsLive while bound, and restores
     * the saved scroll position on each bind.
     */
    class InterestsCarouselHolder(
        view: View,
        private val adapter: SearchResultsArticlesAdapter,
        private val recycler: RecyclerView,
        private val interestsAdapter: InterestsListAdapter) : ParallaxViewHolder<InterestsCarouselBlock>(view), Observer<Resource<List<InterestTag>>> {
        override fun bindItem() {}


        override fun unbind() {
            adapter.viewModelRef.get()?.interestsLive?.removeObserver(this)
        }

        override fun bind(service: Service, model: InterestsCarouselBlock, listener: ArticleListener, pdf: PdfDocumentController?, articlePreviewLayoutManager: PageSizer, mode: ArticleSource2) {
            val viewModel = adapter.viewModelRef.get()
            val lifecycleOwner = adapter.lifecycleOwnerRef.get()
            if (viewModel != null && lifecycleOwner != null) {
                viewModel.interestsLive?.observe(lifecycleOwner, this)
            }

            // The key matches the one saveCarouselState writes, for example
            // "interestsCarouseltrue" in a sectioned list. If nothing has been saved yet the
            // lookup yields null.
            val lastState = (viewModel?.carouselStates?.get("interestsCarousel" + adapter.isSectioned)) as Parcelable?
            recycler.layoutManager?.onRestoreInstanceState(lastState)
        }

        override fun onChanged(result: Resource<List<InterestTag>>) {
            if (result is Resource.Success) {
                // A success with null data clears the carousel by setting an empty list.
                val interests = result.data as List<InterestTag>?
                interestsAdapter.setItems(interests.orEmpty())
            }
        }
    }

    /**
     * Shows the books carousel from booksLive while bound and restores its scroll position the
     * same way the interests carousel does.
     */
    class BooksCarouselHolder(view: View,
                              private val adapter: SearchResultsArticlesAdapter,
                              private val recycler: RecyclerView,
                              private val carouselAdapter: BooksCarouselAdapter) : ParallaxViewHolder<BooksCarouselBlock>(view), Observer<Resource<List<Book>>> {
        override fun bindItem() {}

        override fun unbind() {
            adapter.viewModelRef.get()?.booksLive?.removeObserver(this)
            // disposables belongs to the whole outer adapter and is also handed to each
            // BooksCarouselAdapter, so unbinding this row clears work registered from anywhere
            // else in the adapter as well.
            adapter.disposables.clear()
        }

        override fun bind(service: Service, model: BooksCarouselBlock, listener: ArticleListener, pdf: PdfDocumentController?, articlePreviewLayoutManager: PageSizer, mode: ArticleSource2) {
            val viewModel = adapter.viewModelRef.get()
            val lifecycleOwner = adapter.lifecycleOwnerRef.get()
            if (viewModel != null && lifecycleOwner != null) {
                viewModel.booksLive?.observe(lifecycleOwner, this)
            }

            val lastState = viewModel?.carouselStates?.get("booksCarousel" + adapter.isSectioned) as Parcelable?
            recycler.layoutManager?.onRestoreInstanceState(lastState)
        }

        override fun onChanged(result: Resource<List<Book>>) {
            if (result is Resource.Success) {
                val books = result.data as Iterable<Book>
                // Each book is wrapped as a HubItem.SingleBook before being submitted to the
                // carousel adapter.
                carouselAdapter.submitList(books.map { HubItem.SingleBook(it) })
            }
        }
    }

    /**
     * Binds the sort spinner shown at the top of flat lists. It offers two options, relevance and
     * date.
     */
    class SortingHolder(
        private val view: View,
        private val adapter: SearchResultsArticlesAdapter
    ) : ParallaxViewHolder<SortingBlock>(view) {
        override fun bindItem() {}


        override fun unbind() {}

        override fun bind(service: Service, model: SortingBlock, listener: ArticleListener, pdf: PdfDocumentController?, articlePreviewLayoutManager: PageSizer, mode: ArticleSource2) {
            // Without a live view model the spinner is left unbound, so it has no adapter and no
            // listener.
            val viewModel = adapter.viewModelRef.get() ?: return

            with(itemView) {
                val savedSort = viewModel.repository.sortOrder

                val green = ContextCompat.getColor(context, R.color.pressreader_main_green)

                val gray = ContextCompat.getColor(context, R.color.colorSecondary)

                val sorts = arrayOf(
                    SortOption(SortOrder.Relevance, view.context.getString(R.string.most_relevant)),
                    SortOption(SortOrder.Date, view.context.getString(R.string.most_recently_published))
                ).asList()

                // Shared with the spinner adapter and the selection listener
                val selected = Ref.IntRef()
                // The initial selection comes from the repository's saved sort order. For example,
                // a saved Date order gives index 1. An order not found in the list gives -1, which
                // falls back to 0, Relevance.
                selected.element = sorts.indexOfFirst(predicate = { it.sorting == savedSort })
                if (selected.element < 0) {
                    selected.element = 0
                }

                // The spinner adapter, the selection listener and this method all share the same
                // IntRef, so a selection recorded by the listener is seen by the adapter. The
                // green and gray colours are passed to the adapter as well.
                val sortAdapter = SortOptionSpinnerAdapter(sorts, selected, green, gray, context)
                sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                findViewById<Spinner>(R.id.publications_sorting_spinner).also {
                    it.adapter = sortAdapter
                    // Passing false as the second argument sets the saved index without animating
                    // the spinner.
                    it.setSelection(selected.element, false)
                    it.onItemSelectedListener = SortSelectionListener(sortAdapter, selected, adapter)
                }
            }
        }
    }

    class LoadStoriesHolder(view: View,
                            private val adapter: SearchResultsArticlesAdapter
    ) : ParallaxViewHolder<LoadStoriesBlock>(view) {
        override fun bindItem() {}

        override fun unbind() {}
        override fun bind(service: Service, model: LoadStoriesBlock, listener: ArticleListener, pdf: PdfDocumentController?, articlePreviewLayoutManager: PageSizer, mode: ArticleSource2) {
            val loadStories = itemView.findViewById<TextView>(R.id.load_stories)
            // Each bind installs a new click listener that captures this adapter.
            loadStories.setOnClickListener(LoadStoriesClickListener(adapter, 0))
        }
    }

    /**
     * The number of non-article rows at the top of mData. insertStoriesHeader raises it, and
     * refreshData and the section-removal methods lower it. removeLoadStoriesBlock and
     * addLoadStoriesBlock leave it unchanged.
     */
    var headerCount = 0

    /**
     * When this is true, loadFirstPage does nothing.
     */
    var autoLoadDone = false
    /**
     * Both flags are read once, at construction. They decide which observers
     * onAttachedToRecyclerView registers and which ones onDetachedFromRecyclerView removes, so
     * later changes in the view model have no effect here.
     */
    val hasInterests = viewModel.interestsEnabled
    val hasBooks = viewModel.booksEnabled

    /**
     * The nested holder classes and the carousel listeners all reach the view model and lifecycle
     * owner through these references.
     */
    val viewModelRef = WeakReference(viewModel)
    val lifecycleOwnerRef = WeakReference(lifecycleOwner)

    lateinit var openBookHelper: OpenBookHelper
    lateinit var booksRepository: BooksRepository

    /**
     * The cast requires the application component to be an AppComponentImpl. Any other type throws
     * here, while the adapter is being constructed.
     */
    init {
        val component = ComponentHolder.component as AppComponentImpl
        openBookHelper = component.createSubcomponent()
        booksRepository = component.userApiProvider.get()
    }

    /**
     * A result counts as current only when its query equals the repository's current query text.
     * If the view model is gone the comparison is against null.
     */
    fun isCurrentQuery(result: ArticlesSearchResult): Boolean {
        return result.query == viewModelRef.get()?.repository?.queryText
    }

    /**
     * A null holder, or a holder whose article is a different block, returns false. The same
     * applies to each of the row-type checks below.
     */
    fun ItemHolder?.isStoriesHeader(): Boolean {
        val article = this?.article
        return article is SearchHeaderBlock &&
                article.type == SearchHeaderBlock.ArticleType.SEARCH_STORIES
    }

    fun ItemHolder?.isSortingBlock(): Boolean {
        val article = this?.article ?: return false
        return article is SortingBlock
    }

    fun ItemHolder?.isBooksCarousel(): Boolean {
        val article = this?.article ?: return false
        return article is BooksCarouselBlock
    }

    fun ItemHolder?.isBooksHeader(): Boolean {
        val article = this?.article
        return article is SearchHeaderBlock &&
                article.type == SearchHeaderBlock.ArticleType.SEARCH_BOOKS
    }

    fun ItemHolder?.isInterestsCarousel(): Boolean {
        val article = this?.article ?: return false
        return article is InterestsCarouselBlock
    }

    fun ItemHolder?.isInterestsHeader(): Boolean {
        val article = this?.article
        return article is SearchHeaderBlock &&
                article.type == SearchHeaderBlock.ArticleType.SEARCH_INTERESTS
    }

    /**
     * True when mData has no more rows than the header set found by getHeaderBlocks, stories
     * header included, meaning no article rows are left.
     */
    fun containsOnlyHeaders(): Boolean {
        return mData.size <= getHeaderBlocks(true).size
    }

    /**
     * Publications, when present, are expected as a header at index 0 followed by their carousel
     * at index 1.
     */
    fun startsWithPublications(): Boolean {
        val header = mData.firstOrNull()?.article
        return header is SearchHeaderBlock &&
                header.type == SearchHeaderBlock.ArticleType.SEARCH_PUBLICATIONS
    }

    /**
     * Builds rows from the articles using the current query, or an empty string when the view
     * model is gone, and then applies the span hints for the device.
     */
    fun toViewBlocks(list: List<Article>): MutableList<ItemHolder> {
        val blocks = buildItems(list, viewModelRef.get()?.repository?.queryText.orEmpty(), null)
        return applyLayoutHints(blocks)
    }

    /**
     * Collects the header rows in display order. For [pubHeader, pubCarousel, booksHeader,
     * booksCarousel, storiesHeader, article] the cursor moves 0→2→4. With no interests section it
     * stays at 4, and mData[4] is the stories header, so five rows are returned. A section is
     * looked for only when at least two rows lie past the cursor. The stories header must sit
     * exactly at the cursor.
     */
    fun getHeaderBlocks(withStories: Boolean): MutableList<ItemHolder> {
        val headers = ArrayList<ItemHolder>()
        var pos = 0
        if (startsWithPublications()) {
            headers += mData[0]
            headers += mData[1]
            pos += 2
        }
        if (mData.size > pos + 1) {
            // The books header and carousel are searched for anywhere in mData, but the pair is
            // added only when both are found.
            val booksHeader = mData.firstOrNull { it.isBooksHeader() }
            val booksCarousel = mData.firstOrNull { it.isBooksCarousel() }
            if (booksHeader != null && booksCarousel != null) {
                headers += booksHeader
                headers += booksCarousel
                pos += 2
            }
        }
        if (mData.size > pos + 1) {
            val interestsHeader = mData.firstOrNull { it.isInterestsHeader() }
            val interestsCarousel = mData.firstOrNull { it.isInterestsCarousel() }
            if (interestsHeader != null && interestsCarousel != null) {
                headers += interestsHeader
                headers += interestsCarousel
                pos += 2
            }
        }
        if (withStories && mData.size > pos) {
            val header = mData[pos]
            if (header.isStoriesHeader()) {
                headers += header
            }
        }
        return headers
    }

    /**
     * toString returns the localized label, so anything that renders an option through toString
     * shows that label.
     */
    class SortOption(
        val sorting: SortOrder,
        private val description: String
    ) {

        override fun toString(): String {
            return description
        }
    }

    /**
     * A Glide target sized by size that hands the loaded bitmap to callback. Clearing the load is
     * ignored.
     */
    class BitmapTarget(size: Int, private val callback: (Bitmap) -> Unit) : SizedTarget<Bitmap>(size) {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            callback(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {

        }
    }

    /**
     * Drops article rows and keeps only headers, notifying the removed range that follows the kept
     * rows. For example, with 5 header rows and 10 articles in a sectioned list and withStories
     * true, it calls notifyItemRangeRemoved(5, 10). When withStories is false the stories header
     * is dropped too, and headerCount falls by one for each stories header found.
     */
    fun refreshData(withStories: Boolean) {
        if (isSectioned) {
            val headers = getHeaderBlocks(withStories)
            if (!withStories) {
                mData.forEach { if (it.isStoriesHeader()) headerCount-- }
            }
            val removed = mData.size - headers.size
            mData.clear()
            mData.addAll(headers)
            if (removed > 0) {
                notifyItemRangeRemoved(headers.size, removed)
            }
        } else {
            // In a flat list the only header is the sorting block. With withStories it is kept.
            // Without it every row goes, and the whole list is invalidated.
            if (withStories) {
                val headers = ArrayList<ItemHolder>()
                val sortingBlocks = ArrayList<ItemHolder>()
                mData.forEach { if (it.isSortingBlock()) sortingBlocks += it }
                headers.addAll(sortingBlocks)
                val removed = mData.size - headers.size
                mData.clear()
                mData.addAll(headers)
                if (removed > 0) {
                    notifyItemRangeRemoved(headers.size, removed)
                }
            } else {
                if (mData.any { it.isSortingBlock() }) {
                    headerCount--
                }
                mData.clear()
                notifyDataSetChanged()
            }
        }
    }

    /**
     * When the books header is immediately followed by its carousel, both are removed as one
     * range. The carousel is removed first so that the header's index is still valid. Otherwise
     * each row is removed on its own.
     */
    fun removeBooksSection() {
        val booksHeaderPos = mData.indexOfFirst { it.isBooksHeader() }
        val booksCarouselPos = mData.indexOfFirst { it.isBooksCarousel() }

        if (booksHeaderPos >= 0 && booksCarouselPos == booksHeaderPos + 1) {
            mData.removeAt(booksCarouselPos)
            mData.removeAt(booksHeaderPos)
            headerCount -= 2
            notifyItemRangeRemoved(booksHeaderPos, 2)
        } else {
            if (booksHeaderPos >= 0) {
                mData.removeAt(booksHeaderPos)
                headerCount--
                notifyItemRemoved(booksHeaderPos)
            }
            // The carousel's index is looked up again because removing the header may have shifted
            // it.
            val pos = mData.indexOfFirst { it.isBooksCarousel() }
            if (pos >= 0) {
                mData.removeAt(pos)
                headerCount--
                notifyItemRemoved(pos)
            }
        }

        // Clears the shared disposables as well.
        disposables.clear()
    }

    /**
     * Follows the same steps as removeBooksSection for the interests header and carousel, without
     * clearing disposables.
     */
    fun removeInterestsSection() {
        val interestsHeaderPos = mData.indexOfFirst { it.isInterestsHeader() }
        val interestsCarouselPos = mData.indexOfFirst { it.isInterestsCarousel() }

        if (interestsHeaderPos >= 0 && interestsCarouselPos == interestsHeaderPos + 1) {
            mData.removeAt(interestsCarouselPos)
            mData.removeAt(interestsHeaderPos)
            headerCount -= 2
            notifyItemRangeRemoved(interestsHeaderPos, 2)
        } else {
            if (interestsHeaderPos >= 0) {
                mData.removeAt(interestsHeaderPos)
                headerCount--
                notifyItemRemoved(interestsHeaderPos)
            }
            val pos = mData.indexOfFirst { it.isInterestsCarousel() }
            if (pos >= 0) {
                mData.removeAt(pos)
                headerCount--
                notifyItemRemoved(pos)
            }
        }
    }

    /**
     * headerCount is not changed here.
     */
    fun removeLoadStoriesBlock() {
        val pos = mData.indexOfFirst { it?.article is LoadStoriesBlock }
        if (pos != -1) {
            mData.removeAt(pos)
            notifyItemRemoved(pos)
        }
    }

    /**
     * Removes the first two rows, the publications header and carousel, and lowers headerCount by
     * 2.
     */
    fun removePublicationsSection() {
        if (startsWithPublications()) {
            mData.removeAt(0)
            mData.removeAt(0)
            headerCount -= 2
            notifyItemRangeRemoved(0, 2)
        }
    }

    // View types: 19 publications carousel, 21 interests carousel, 27 books carousel
    fun ParallaxViewHolder<*>.saveCarouselState() {
        // Other view types save nothing. The publications key has no isSectioned suffix, while the
        // interests and books keys do.
        when (itemViewType) {
            19 -> {
                val carouselState = (itemView as PublicationsSectionView).recyclerState
                viewModelRef.get()?.carouselStates?.put("publicationsCarousel", carouselState)
            }
            21 -> {
                val carouselState = itemView
                    .findViewById<RecyclerView>(R.id.nested_interests_carousel)
                    .layoutManager?.onSaveInstanceState()
                viewModelRef.get()?.carouselStates?.put("interestsCarousel" + isSectioned, carouselState)
            }
            27 -> {
                val carouselState = itemView
                    .findViewById<RecyclerView>(R.id.nested_books_carousel)
                    .layoutManager?.onSaveInstanceState()
                viewModelRef.get()?.carouselStates?.put("booksCarousel" + isSectioned, carouselState)
            }
        }
    }

    /**
     * Requests the next page only when the current articles value is a success for the current
     * query with at least one item. It then shows the footer, asks the view model to load more and
     * shows the loading state. A result from an older query, or no result at all, triggers
     * nothing.
     */
    override fun loadFirstPage() {
        if (!autoLoadDone) {
            val viewModel = viewModelRef.get()
            if (viewModel != null) {
                val articles = viewModel.articlesSource?.value
                if (articles is Resource.Success<*>) {
                    val result = articles.data as ArticlesSearchResult
                    if (!result.items.isNullOrEmpty() && isCurrentQuery(result)) {
                        footerVisible = true
                        viewModel.loadMoreArticles()
                        showLoading()
                    }
                }
            }
        }
    }

    /**
     * Articles are observed in both layouts. Publications, load-stories visibility, and interests
     * and books when enabled, are observed only in sectioned lists.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        lifecycleOwnerRef.get()?.let {
            viewModelRef.get()?.articlesSource?.observe(it, resultsObserver)
        }
        if (isSectioned) {
            lifecycleOwnerRef.get()?.let {
                viewModelRef.get()?.publicationsSource?.observe(it, publicationsObserver)
            }
            if (hasInterests) {
                lifecycleOwnerRef.get()?.let { viewModelRef.get()?.interestsLive?.observe(it, interestsObserver) }
            }
            if (hasBooks) {
                lifecycleOwnerRef.get()?.let { viewModelRef.get()?.booksLive?.observe(it, booksObserver) }
            }
            lifecycleOwnerRef.get()?.let { viewModelRef.get()?.showLoadStories?.observe(it, blocksObserver) }
        }
    }

    /**
     * Mirrors onAttachedToRecyclerView so that every observer added there is removed again with
     * the same instance.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        viewModelRef.get()?.articlesSource?.removeObserver(resultsObserver)
        if (isSectioned) {
            viewModelRef.get()?.publicationsSource?.removeObserver(publicationsObserver)
            if (hasInterests) {
                viewModelRef.get()?.interestsLive?.removeObserver(interestsObserver)
            }
            if (hasBooks) {
                viewModelRef.get()?.booksLive?.removeObserver(booksObserver)
            }
            viewModelRef.get()?.showLoadStories?.removeObserver(blocksObserver)
        }
    }

    /**
     * Saves the carousel position before the holder is reused, so the next bind of that row type
     * can restore it.
     */
    override fun onViewRecycled(holder: ParallaxViewHolder<*>) {
        super.onViewRecycled(holder)
        holder.saveCarouselState()
    }

    // View types: 19 publications, 20 sorting, 21 interests, 22 load stories, 27 books, -5 loading placeholder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParallaxViewHolder<*> {
        return when (viewType) {
            19 -> {
                // An anonymous PublicationsSectionView that swaps in the nested-carousel layout
                // and builds a SearchPublicationListAdapter.
                val publicationsView = object : PublicationsSectionView(parent.context, null) {
                    override val layoutId: Int
                        get() = R.layout.publications_viewpager2_nested_carousel_view

                    override fun createAdapter(baseUrl: String, pageSize: Point, mode: NewspaperFilter.Mode): PublicationListAdapter =
                        SearchPublicationListAdapter(baseUrl, pageSize, mode, subscription)
                }
                PublicationsHolder(publicationsView, this)
            }
            20 -> {
                SortingHolder(ViewUtils.inflater(parent).inflate(R.layout.sorting_item_for_articles, parent, false), this)
            }
            22 -> {
                LoadStoriesHolder(ViewUtils.inflater(parent).inflate(R.layout.search_load_stories, parent, false), this)
            }
            27 -> {
                // A horizontal books carousel with fixed spacing between cells. Picking a book
                // stores it in selectedBook and records in user settings that it was chosen from
                // search.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.viewpager2_nested_books, parent, false)
                val books = view.findViewById<RecyclerView>(R.id.nested_books_carousel)
                books.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
                val spacing = parent.context.resources.getDimensionPixelOffset(R.dimen.books_cell_spacing)
                books.addItemDecoration(SpaceItemDecoration(spacing))
                val listener = object: BooksCarouselAdapter.Listener {
                    override fun onBookSelected(book: Book) {
                        viewModelRef.get()?.apply {
                            selectedBook.value = book
                            ServiceLocator.getInstance().userSettings.setBookSelectedFromSearch(true)
                        }
                    }

                    override fun onPositionChanged(position: Int, size: Int) {

                    }
                }
                val height = parent.context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)

                val width = parent.context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
                // The cell size is built as Point(width, height) from the publication cell
                // dimensions. The adapter-wide disposables are handed over, and they are the same
                // ones that removeBooksSection and BooksCarouselHolder.unbind clear.
                val carouselAdapter = BooksCarouselAdapter(Point(width, height),
                    listener, disposables, openBookHelper, booksRepository)
                books.adapter = carouselAdapter
                BooksCarouselHolder(view, this, books, carouselAdapter)
            }
            21 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.viewpager2_nested_interests, parent, false)
                val interests = view.findViewById<RecyclerView>(R.id.nested_interests_carousel)
                interests.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
                val thumbnailPresenter = ThumbnailPresenter()
                // Thumbnails are loaded as bitmaps with Glide into a BitmapTarget. Selecting an
                // interest opens it through the view model and records in user settings that it
                // came from search.
                thumbnailPresenter.listener = object : ThumbnailPresenter.ThumbnailCallback {
                    override fun loadThumbnail(url: String, size: Int, callback: (Bitmap) -> Unit) {
                        val request = Glide.with(parent.context).asBitmap().load(url)
                        request.into(BitmapTarget(size, callback))
                    }

                    override fun onSelected(interest: InterestTag) {
                        viewModelRef.get()?.openInterest(interest)
                        ServiceLocator.getInstance().userSettings.setInterestSelectedFromSearch(true)
                    }
                }
                val interestsAdapter = InterestsListAdapter(thumbnailPresenter, true)
                interests.adapter = interestsAdapter
                view.isNestedScrollingEnabled = false
                // Asks for more interests on each scroll event while the last visible index is
                // below 20. For example, at index 12 every scroll calls loadInterests, and from
                // index 20 on no calls are made. A value below 0 returns without a request.
                interests.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        val lastVisible = ScrollUtils.lastVisible(recyclerView)
                        if (lastVisible < 0) {
                            return
                        } else if (lastVisible < 20) {
                            viewModelRef.get()?.loadInterests()
                        }
                    }
                })
                InterestsCarouselHolder(view, this, interests, interestsAdapter)
            }
            -5 -> {
                val view = ViewUtils.inflater(parent).inflate(R.layout.article_placeholder, parent, false)
                val image = view.findViewById<View>(R.id.article_placeholder_image)
                (image.background as AnimatedVectorDrawable).start()
                ShowMoreHolder(view)
            }
            else -> viewHolderFactory.createViewHolder(parent, viewType)
        }
    }

    /**
     * Created once and kept in a field so that observe and removeObserver receive the same
     * instance.
     */
    val blocksObserver = LoadStoriesVisibilityObserver(this)

    val resultsObserver = ArticlesResultObserver(this)

    /**
     * Appends the stories header in sectioned lists, or the sorting block in flat ones, unless one
     * is already there. It returns 1 or 0 and adds that to headerCount. No change is notified
     * here.
     */
    fun insertStoriesHeader(): Int {
        val inserted =
                if (isSectioned) {
                    if (!mData.any { it.isStoriesHeader() }) {
                        mData += ItemHolder(SearchHeaderBlock(SearchHeaderBlock.ArticleType.SEARCH_STORIES))
                        1
                    } else {
                        0
                    }
                } else {
                    if (!mData.any { it.isSortingBlock() }) {
                        mData += ItemHolder(SortingBlock())
                        1
                    } else {
                        0
                    }
                }
        headerCount += inserted
        return inserted
    }

    /**
     * Only in sectioned lists, when the articles are idle or hold a result for a different query,
     * it appends a single load-stories block and notifies the insertion at the end.
     */
    fun addLoadStoriesBlock() {
        if (isSectioned) {
            val articles = viewModelRef.get()?.articlesSource?.value
            val noCurrent = articles is Resource.Idle<*> ||
                    (articles is Resource.Success<*> && !isCurrentQuery(articles.data as ArticlesSearchResult))
            if (noCurrent && mData.none { it?.article is LoadStoriesBlock }) {
                mData.add(ItemHolder(LoadStoriesBlock()))
                notifyItemInserted(mData.size - 1)
            }
        }
    }

    val publicationsObserver = PublicationsResultObserver(this)

    val interestsObserver = InterestsResultObserver(this)

    val booksObserver = BooksResultObserver(this)

    /**
     * Tablets give every row span 1. Phones give every row span 2 and switch ArticleCardView items
     * to compact display.
     */
    override fun applyLayoutHints(result: MutableList<ItemHolder>): MutableList<ItemHolder> {
        return if (DeviceTypes.isTablet()) {
            result.onEach { it.setSpan(1) }
        } else {
            result.onEach {
                val article = it.article
                if (article is ArticleCardView) {
                    article.displayMode = CardDisplayMode.Compact
                }
                it.setSpan(2)
            }
        }
    }

    /**
     * Returns an empty list when the view model or its value is missing, the data is null, the
     * result belongs to another query, or its items are null.
     */
    fun getCurrentItems(): List<Article> {
        val result = viewModelRef.get()?.articlesSource?.value as Resource<*>?
        if (result != null) {
            val articles = result.data as ArticlesSearchResult?
            return if (articles != null) {
                if (!isCurrentQuery(articles)) {
                    arrayListOf()
                } else {
                    articles.items ?: arrayListOf()
                }
            } else {
                arrayListOf()
            }
        } else {
            return arrayListOf()
        }

    }

    /**
     * The rows of the list, the feed adapter's items.
     */
    val mData: LinkedList<ItemHolder>
        get() = items
}
