package app.catalog2

import app.events.CatalogItems
import io.reactivex.functions.Consumer

/** New catalog items let bundles still waiting for titles resolve them. */
class CatalogItemsListener(private val manager: CatalogBundlesManager) : Consumer<CatalogItems> {
    override fun accept(event: CatalogItems) {
        if (event.items.isNotEmpty()) {
            CatalogBundlesManager.reloadIfPending(manager)
        }
    }
}
