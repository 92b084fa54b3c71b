/*
 * Marks the received publication as available on the given service in the owner's store, then
 * posts a favorite-changed event for it. The store is updated before posting; non-Publication
 * input throws at the cast.
 */
package app.account4

import app.bus.EventBus
import app.events.PublicationFavoriteChanged
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication

class CatalogPublicationHandler(
    private val owner: CatalogService,
    private val service: Service
) : Function1<Any?, Unit> {

    override fun invoke(item: Any?) {
        val publication = item as Publication
        owner.publicationStore.setAvailable(
            publication.catalogId,
            service,
            true
        )
        EventBus.instance.post(PublicationFavoriteChanged(publication))
    }
}
