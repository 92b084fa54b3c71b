/*
 * Caches a loaded publication list for one filter and reports it to the callback. If the stream
 * hands back the very list given to the constructor, the given resource is cached as it is.
 * Otherwise the list is cached and sent as Success; for top magazines or newspapers, local titles
 * go first when configured. A reload requested during this load is then run once.
 */
package app.publications

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.core.catalog.promoteLocals
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.Type
import app.common.Resource

class ResultCacher(
        val viewModel: CatalogListCache,
        val filter: NewspaperFilter,
        val list: List<Publication>,
        val resource: Resource<List<Publication>>,
        val callback: (Resource<List<Publication>>) -> Unit
) : (Any?) -> Unit {
    val notify: Boolean = false

    override fun invoke(data: Any?) {
        var list = data as List<Publication>
        // This is read before the callback runs, so a flag set during the callback waits for a
        // later result.
        val cachePending = viewModel.loadingFlags[filter] ?: false
        if (list === this.list) {
            viewModel.listCache[filter] = resource
            if (notify) {
                callback(resource.toError("", true))
            }
        } else {
            if (
                    (filter.type == Publication.PublicationType.Magazine && PubHubConfiguration.isPromoteLocals(Type.TopMagazines))
                    || (filter.type == Publication.PublicationType.Newspaper && PubHubConfiguration.isPromoteLocals(
                            Type.TopNewspapers
                    ))
            ) {
                // The location is null when the source manager or its status is missing.
                list = list.promoteLocals(viewModel.sourceManager?.currentStatus?.location)
            }
            val newResource = resource.toSuccess(list)
            viewModel.listCache[filter] = newResource
            callback(newResource)
        }
        if (cachePending) {
            viewModel.loadingFlags.remove(filter)
            viewModel.loadCatalog(filter, callback)
        }
    }
}
