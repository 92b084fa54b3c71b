/*
 * A Callable that CatalogBundlesManager runs on the io scheduler to attach catalog publications to
 * the bundles it was given. It gathers every title id from the bundles and searches the service's
 * catalog for those ids. Then, for each newspaper info, it appends the matching Publication to
 * that bundle's newspapers and copies the publication's issue date, title and frequency onto the
 * info. It returns false when the catalog is empty.
 */
package app.catalog2

import app.catalog.CatalogCache
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilterFactory
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.Publication
import app.di4.AppContainer
import java.util.concurrent.Callable

class BundleCatalogLoader(
        private val service: Service,
        private val manager: CatalogBundlesManager,
        private val loadedBundles: List<Bundle>
) : Callable<Boolean> {

    override fun call(): Boolean {
        if (CatalogCache.getOrCreateCatalog(service, false).isEmpty()) {
            return false
        }

        // A linked map removes duplicate ids across bundles and keeps their first-seen order for
        // the filter. Ids that the search does not find stay mapped to null.
        val itemIds = linkedMapOf<String, Publication?>()
        loadedBundles
                .forEach { b ->
                    b.titleIds.forEach { k -> itemIds[k] = null }
                }

        val filter: NewspaperFilter = NewspaperFilterFactory.create()
        filter.setService(service)
        filter.setCids(itemIds.keys.toList())

        @Suppress("NewApi")
        AppContainer.current().catalog.search(filter, null)
                .forEach { x -> itemIds[x.cid] = x }

        loadedBundles.forEach { b ->
            b.newspaperInfos.forEach { i ->
                val pub = itemIds[i.cid]
                pub?.let { x: Publication ->
                    b.newspapers += x

                    x.issueDate?.let { x -> i.issueDate = x }
                    x.title?.let { x -> i.title = x }
                    i.frequency = x.getFrequency()
                }
            }
        }

        // True whenever any bundle listed a title id, even if the search matched none of them.
        return itemIds.isNotEmpty()
    }
}
