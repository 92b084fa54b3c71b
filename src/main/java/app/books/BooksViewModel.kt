/*
 * A view model that exposes one-shot events for a multiple-login alert, a navigation to a book
 * preview carrying a string and a Bundle, and an error message, and owns a disposable container
 * that is cleared with it.
 */
package app.books

import analytics.CompositeAnalyticsTracker
import android.os.Bundle
import app.ixdarix.OpenBookHelper
import app.factories.CoBrandingUseCases
import app.books.BooksRepository
import app.lifecycle.BaseViewModel
import app.lifecycle.LiveEvent
import io.reactivex.disposables.CompositeDisposable

class BooksViewModel(
    val booksRepository: BooksRepository,
    openBookHelper: OpenBookHelper,
    analyticsService: CompositeAnalyticsTracker,
    getCoBrandingUseCases: CoBrandingUseCases
) : BaseViewModel() {

    private val compositeDisposable = CompositeDisposable()

    val alertMultipleLogin = LiveEvent<Unit>()
    val navigateToBookPreview = LiveEvent<Pair<String, Bundle>>()
    val showError = LiveEvent<String>()

    override fun onCleared() {
        // Clearing rather than disposing still cancels every subscription added so far.
        compositeDisposable.clear()
    }
}
