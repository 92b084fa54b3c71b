package app.catalog2

import app.events.CatalogSnapshot
import io.reactivex.functions.Consumer

/** A catalog snapshot with publications lets bundles still waiting for titles resolve them. */
class CatalogSnapshotListener(private val manager: CatalogBundlesManager) : Consumer<CatalogSnapshot> {
    override fun accept(snapshot: CatalogSnapshot) {
        if (snapshot.items.isNotEmpty()) {
            CatalogBundlesManager.reloadIfPending(manager)
        }
    }
}
