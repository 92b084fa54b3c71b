/*
 * Shows a bookmarked page set: its pages, a masthead image or title, the page count and date. The
 * bind method takes masthead data from the catalog when the publication has one. Otherwise it
 * starts a request chain: page set, then issue info via IssueLookup, then MastheadParser on
 * success or PageSetErrorLambda on failure. Both paths end in bindPageSet. The request is held in
 * a CompositeDisposable cleared on recycle, so a late response is not bound into a view already
 * reused for another item.
 */
package app.feed.adapter

import android.view.View
import android.widget.TextView
import app.account4.PageSetApi
import app.di4.AppContainer
import app.click.ImageClickListener
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.views.PageSetView
import config.ApiConfig
import pages.PageItem
import app.comments.model.PageSet
import app.ads2.DeviceTypes
import images.ViewImageRecycler
import app.feed.ArticleListener
import app.comments.listeners.CommentActionListener
import app.catalog.items.Article
import app.catalog.items.ServiceTokenItem
import app.articles2.ArticleSource2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import app.pdf.PdfDocumentController
import app.reading.PageSizer
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleFlatMap

class PageSetViewHolder constructor(view: View) : ParallaxViewHolder<Article>(view) {

    /**
     * This is public because MastheadParser reads the context from it to resolve the masthead
     * dimension.
     */
    val statusView: TextView = view.findViewById(R.id.status)
    private val pagesAmountView: TextView = view.findViewById(R.id.tv_pages_amount)
    private val dateView: TextView = view.findViewById(R.id.tv_date)
    private val pageSetView: PageSetView = view.findViewById(R.id.pages_frame)
    private val contextMenuView: View = view.findViewById(R.id.image_contextMenu)

    /**
     * This holds the in-flight masthead request. Clearing it disposes the observer, so its
     * consumers are not called.
     */
    private val disposables = CompositeDisposable()
    private var service: Service? = null

    override fun recycle() {
        ViewImageRecycler.recycle(pageSetView.context, pageSetView.singlePageView)

        disposables.clear()
    }

    override fun bind(service: Service, model: Article, listener: ArticleListener,
                        pdfController: PdfDocumentController?, articlePreviewLayoutManager: PageSizer, mode: ArticleSource2) {
        // A model of any other type throws a ClassCastException here.
        model as ServiceTokenItem
        this.service = service
        val pageSet = model.details.toPageSet(service)

        val catalogService = AppContainer.current.subscriptionStore
        val publication = catalogService.findPublication(null, pageSet.catalogId)

        if (publication == null || publication.masthead == null) {
            // Without a catalog masthead the newspaper info is read from the issue
            val request = SingleFlatMap(PageSetApi.getPageSet(service, pageSet.pageSetId), IssueLookup(service))
                    .observeOn(AndroidSchedulers.mainThread())
            // The observer is itself a Disposable, which lets recycle cancel the request.
            val observer = ConsumerSingleObserver(
                MastheadParser(this, pageSet, listener, articlePreviewLayoutManager),
                PageSetErrorLambda(this, pageSet, listener, articlePreviewLayoutManager)
            )
            request.subscribe(observer)
            disposables.add(observer)
        } else {
            val masthead = publication.masthead
            val width = statusView.context.resources
                    .getDimensionPixelOffset(R.dimen.feed_source_masthead_height)

            val context = statusView.context
            var imageUrl: String? = null

            // On phones the colour image is tried first.
            if (!DeviceTypes.isTablet()) {
                masthead.colorImageId?.let { colorImage ->
                    imageUrl = ApiConfig.source().value.baseUrl + colorImage + "?encoding=png" +
                            String.format("&height=%s", width)
                }
            }

            // The white image is used on tablets, and on phones only when no colour image id
            // exists.
            masthead.whiteImageId?.let { whiteImage ->
                if (imageUrl == null) {
                    imageUrl = ApiConfig.source().value.baseUrl + whiteImage + "?encoding=png" +
                            String.format("&height=%s", width)
                }
            }

            bindPageSet(pageSet, publication.title, imageUrl, publication.isRightToLeft,
                    listener, articlePreviewLayoutManager)
        }
    }

    /**
     * Fills every view from resolved values and can run after bind returns, when the request
     * completes. A null title or image URL is passed on unchanged to ArticleBinder.
     */
    fun bindPageSet(pageSet: PageSet, title: String?, imageUrl: String?, isRightToLeft: Boolean,
                    listener: ArticleListener, layoutManager: PageSizer) {

        pageSetView.setOuterPaddingNeeded(false)
        pageSetView.populate(pageSet.pages.filterIsInstance<PageItem>(), pageSet.startIndex, isRightToLeft, false,
                listener, layoutManager)

        ArticleBinder.bindImage(title, imageUrl, statusView)

        // One page picks the singular pattern. Three pages pick the plural pattern formatted with
        // 3.
        val pattern = if (pageSet.pages.size == 1)
            R.string.article_flow_bookmarks_page_set_page_amount
        else
            R.string.article_flow_bookmarks_page_set_pages_amount
        var text = pagesAmountView.context.getString(pattern)
        text = String.format(text, pageSet.pages.size)
        pagesAmountView.setText(text)

        val resId: Int
        // Several pages get a stacked background with 2 dp of right and bottom padding. At density
        // 3 that is 6 px.
        if (pageSet.pages.size > 1) {
            val padding = (2 * DeviceTypes.density).toInt()
            pageSetView.setPadding(0, 0, padding, padding)
            resId = R.drawable.bookmarks_multiple_page_set_background
        } else {
            pageSetView.setPadding(0, 0, 0, 0)
            resId = android.R.color.transparent
        }

        pageSetView.setBackgroundResource(resId)

        // This expects at least one page whose first entry is a PageItem. An empty list throws
        // here.
        dateView.text = (pageSet.pages[0] as PageItem).date

        itemView.setOnClickListener(ImageClickListener(pageSet, listener, 2))

        contextMenuView.setOnClickListener(CommentActionListener(listener, pageSet, this, 1))
    }

    companion object
}
