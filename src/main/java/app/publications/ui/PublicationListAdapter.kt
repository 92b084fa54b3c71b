package app.publications.ui

import android.graphics.Point
import app.ixdarix.OpenBookHelper
import app.books.BooksRepository
import io.reactivex.disposables.CompositeDisposable
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.adapter.BasePublicationsAdapter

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
)
