/*
 * Turns hub item events into actions on the hosting fragment and its view model. Deep links and
 * featured loads start asynchronous calls whose subscriptions are kept in the view model's
 * disposables. Book, category and filter clicks go straight to the fragment's navigation methods.
 */
package app.localstore

import android.net.Uri
import android.view.View
import androidx.core.os.bundleOf
import app.callbacks.SuccessConsumer
import app.catalog.CatalogFunctionAdapter
import app.catalog.Category
import app.common.ErrorLoggingConsumer
import app.common.Resource
import app.errors.ErrorConsumer
import app.filters.FilterItem
import app.hub.HubAdapter
import app.listeners.ResultConsumer
import app.publications.viewmodel.DeepLinkErrorHandler
import app.publications.viewmodel.DeepLinkMapper
import app.publications.viewmodel.DeepLinkSuccessHandler
import app.publications.viewmodel.FeaturedErrorHandler
import app.publications.viewmodel.FeaturedResultHandler
import app.rx.DisposableUtils
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilterFactory
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * Listener for hub item events of [PublicationsHubFragment].
 */
class SearchResultsCallbacks(private val host: PublicationsHubFragment) : HubAdapter.Listener {

    override fun onDeepLinkClick(id: String, url: String) {
        val viewModel = host.viewModel
        val disposables = viewModel.disposables
        // The url is parsed, resolved and mapped with the item id through DeepLinkMapper. The
        // success handler receives the original url, and errors go to DeepLinkErrorHandler.
        val disposable = viewModel.deepLinkResolver.resolve(Uri.parse(url))
            .k(CatalogFunctionAdapter(DeepLinkMapper(viewModel, id), 6))
            .C(gs.a_2.c)
            .t(lr.a_2.a())
            .A(
                SuccessConsumer(DeepLinkSuccessHandler(viewModel, url), 4),
                ErrorLoggingConsumer(DeepLinkErrorHandler.INSTANCE, 6)
            )
        DisposableUtils.add(disposables, disposable)
    }

    override fun onBookClick(book: Book) {
        // Book details open on the host's dialog router, with the book's cid under book_id.
        host.pageNavigator.openBookDetails(host.dialogRouter, bundleOf("book_id" to book.cid))
    }

    override fun onLoadFeatured(query: String?) {
        val viewModel = host.viewModel

        // Featured items load only when the hub state holds a Success; loading, error or null
        // states make this call do nothing.
        val response = viewModel.hubState.value as Resource<*>?

        if (response is Resource.Success<*>) {
            // The success value is the list already shown, which is handed to
            // FeaturedResultHandler together with the view model.
            val recentlyShownItems = response.value as List<*>

            val filter = NewspaperFilterFactory.create(
                NewspaperFilter.Params(NewspaperFilter.Params.Type.FEATURED, null, 62), 1
            )

            val load = viewModel.catalogRepository.search(filter, query, 20).C(gs.a_2.c)
                .t(lr.a_2.a())
            val observer = rr.g_2(
                ResultConsumer(FeaturedResultHandler(recentlyShownItems, viewModel), 1),
                ErrorConsumer(FeaturedErrorHandler.INSTANCE, 4)
            )
            // The observer is subscribed first and then added to the view model's disposables.
            load.c(observer)
            viewModel.disposables.b(observer)
        }
    }

    override fun onCategoryClick(category: Category, newspaperFilter: NewspaperFilter?) {
        host.openCategory(category, newspaperFilter)
    }

    override fun onFilterClick(filter: FilterItem, view: View) {
        host.openFilter(filter.newspaperFilter, view)
    }

    override fun onHubFilterClick(newspaperFilter: HubItem.NewspaperFilter) {
        // Unlike onFilterClick, no view is passed along with the hub filter.
        host.openFilter(newspaperFilter.filter, null)
    }
}
