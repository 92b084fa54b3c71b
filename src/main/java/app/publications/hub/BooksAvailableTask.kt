/*
 * Refreshes the hub's thumbnail URLs for the current service, if there is one, then applies the
 * books-availability flag to the hub view model.
 */
package app.publications.hub

import app.account4.ImageUrlRepository
import io.reactivex.functions.Action

class BooksAvailableTask(
    private val hubViewModel: PublicationsHubViewModel,
    private val booksAvailable: Boolean,
) : Action {
    override fun run() {
        if (hubViewModel.currentService() != null) {
            // blockingGet holds the calling thread until the URLs arrive.
            hubViewModel.thumbnailUrl = ImageUrlRepository.getThumbnailUrls(hubViewModel.currentService()).blockingGet()
        }
        PublicationsHubViewModel.applyBooksAvailable(hubViewModel, booksAvailable)
    }
}
