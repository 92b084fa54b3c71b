package app.catalog2

import io.reactivex.functions.Consumer

/** A bundle was bought: the bundles are loaded again once the current load ends. */
class BundlePurchasedListener(private val manager: CatalogBundlesManager) : Consumer<Any?> {
    override fun accept(event: Any?) {
        CatalogBundlesManager.reloadIfPending(manager)
    }
}
