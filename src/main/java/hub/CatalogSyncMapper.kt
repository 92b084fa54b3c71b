package hub

import app.publications.hub.PublicationsFeedViewModel
import app.bus.EventBus
import app.events.CatalogItems
import com.evsanor.pressreader.android.core.catalog.Catalog
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

/**
 * Brings the catalog up to date: an out-of-date catalog is loaded again and this completes once
 * its items arrived; an up-to-date one completes at once.
 */
class CatalogSyncMapper(private val viewModel: PublicationsFeedViewModel) : Function<Catalog, CompletableSource> {
    override fun apply(catalog: Catalog): CompletableSource {
        if (!catalog.isUpdateRequired()) return Completable.complete()
        val loaded = EventBus.instance.listen(CatalogItems::class.java)
            .filter { it.catalog === catalog }
            .firstElement()
            .ignoreElement()
        catalog.refresh(false)
        return loaded
    }
}
