/*
 * Resets the hub's item loader, featured cache and cached hub data, then completes. It first
 * pauses ten seconds if the given service's catalog is still updating.
 */
package app.publications.hub

import com.evsanor.pressreader.android.core.Service
import app.catalog.CatalogCache
import app.logging.Logger
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class ServiceCompleteHandler(
    private val viewModel: PublicationsHubViewModel,
    private val service: Service
): CompletableOnSubscribe {
    override fun subscribe(e: CompletableEmitter) {
        viewModel.itemsLoader.reset()
        viewModel.featuredContentRepository.clear()
        viewModel.cachedHubData = null
        // getOrCreateCatalog may create the catalog; the sleep blocks whichever thread subscribes.
        if (CatalogCache.getOrCreateCatalog(service, true).isUpdating) {
            try {
                Thread.sleep(10000)
            } catch (e2: Exception) {
                // An interrupted sleep is only logged, and the Completable still completes.
                Logger.Default.logException(e2)
            }
        }
        e.onComplete()
    }
}
