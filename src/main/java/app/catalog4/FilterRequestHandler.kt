/*
 * Takes the loaded codes and starts a catalog request limited to them, recording progress in
 * catalogState.
 */
package app.catalog4

import app.common.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilterFactory
import com.evsanor.pressreader.android.core.catalog.Publication

internal class FilterRequestHandler(private val repository: CatalogRepository, private val callback: (Resource<List<Publication>>) -> Unit, private val service: Service) : (List<String>) -> Unit {

    override fun invoke(codes: List<String>) {
        // With no codes nothing is requested. An empty Success is stored and reported at once, so
        // the callback still fires.
        if (codes.isEmpty()) {
            repository.catalogState = Resource.Success(emptyList())
            callback.invoke(repository.catalogState)
        } else {
            // Loading is stored but not reported. The callback hears only from
            // FilterResultHandler, which gets the same codes.
            repository.catalogState = Resource.Loading()
            val filter = NewspaperFilterFactory.create()
            filter.setService(service)
            filter.setCids(codes)
            repository.helper.loadCatalog(filter, FilterResultHandler(repository, callback, codes))
        }
    }
}
