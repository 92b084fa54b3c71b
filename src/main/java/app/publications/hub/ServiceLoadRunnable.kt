/*
 * When a current service exists, loads its thumbnail and image URL sets and stores both on the
 * list view model.
 */
package app.publications.hub

import app.di4.AppContainer
import app.account4.ImageUrlRepository
import io.reactivex.functions.Action

class ServiceLoadRunnable(
    private val viewModel: PublicationsListViewModel,
) : Action {
    override fun run() {
        val service = AppContainer.current().serviceManager().currentService
        if (service != null) {
            // The two blocking calls run one after the other on the thread that executes this
            // Action.
            viewModel.thumbnailUrl = ImageUrlRepository.getThumbnailUrls(service).blockingGet()
            viewModel.imagesUrl = ImageUrlRepository.getImagesUrls(service).blockingGet()
        }
    }
}
