/*
 * Runnable task that branches on taskId. Id 0 makes a NightEditionLoader read its storage and feed
 * each result back into its own load. Any other id fills a VendorHold from the current service.
 */
package app.catalog

import app.account4.ImageUrlRepository
import app.di4.AppContainer
import app.vendor.VendorHold
import com.evsanor.pressreader.android.core.catalog.NightEditionLoader

class CatalogTask(val owner: Any, val taskId: Int) : nr.a_2 {
    override fun run() {
        when (taskId) {
            0 -> {
                val loader = owner as NightEditionLoader
                loader.storage.load { loader.load(it) }
            }
            else -> {
                val vendor = owner as VendorHold

                // When no service is current, nothing is prepared or set. Access counts as full if
                // free access is configured or the access state for this service equals 1.
                AppContainer.current.serviceManager.currentService?.let {
                    IssueDownloader.prepare(it)
                    vendor.thumbnailUrl = ImageUrlRepository.getThumbnailUrls(it).e() as String?
                    vendor.hasFullAccess = AppContainer.current.appConfiguration.subscriptionSettings.freeAccess ||
                        AppContainer.current.subscriptionManager.getAccessState(listOf(it)) == 1
                }
            }
        }
    }
}
