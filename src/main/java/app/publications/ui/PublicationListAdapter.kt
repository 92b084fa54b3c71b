package app.publications.ui

import android.graphics.Point
import app.ixdarix.OpenBookHelper
import app.books.BooksRepository
import io.reactivex.disposables.CompositeDisposable
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.adapter.BasePublicationsAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView

/**
 * Thin open subclass giving this package its own type; all behaviour and parameters pass straight
 * to the base adapter.
 */
open class PublicationListAdapter(
    baseUrl: String,
    pageSize: Point,
    isTablet: Boolean,
    subscription: CompositeDisposable,
    mode: NewspaperFilter.Mode,
    openBookHelper: OpenBookHelper? = null,
    booksRepository: BooksRepository? = null
) : BasePublicationsAdapter(
    baseUrl, pageSize, isTablet, subscription, mode, openBookHelper, booksRepository
) {

    /** The query the items were found for; a list for another query gets a new adapter. */
    var query: String? = null

    /** Shows the items of a newer result for the same query in place. */
    fun setItems(items: List<HubItemView<*>>) {
        submitList(items)
    }
}
