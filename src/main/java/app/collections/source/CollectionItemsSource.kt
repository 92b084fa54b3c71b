package app.collections.source

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import feed.CollectionDataProvider

/**
 * The items of a collection of the profile (socialProfileId), page by page, as the collections
 * screen's grid shows them.
 */
class CollectionItemsSource(
    service: Service?,
    socialProfileId: String?,
    collection: Collection?,
) : CollectionDataProvider(service, socialProfileId, collection) {

    /** Items are laid out for the screen of the handler's context. */
    fun attach(handler: CollectionItemSizer) {
        pageSizer = handler
    }
}
