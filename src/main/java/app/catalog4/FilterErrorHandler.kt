/*
 * Error branch of catalog filtering: maps the Throwable to an error resource, stores it in
 * catalogState, then passes that stored state to the callback.
 */
package app.catalog4

import app.common.Resource
import app.errors.ErrorResourceMapper
import com.evsanor.pressreader.android.core.catalog.Publication

internal class FilterErrorHandler(private val repository: CatalogRepository, private val callback: (Resource<List<Publication>>) -> Unit) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        repository.catalogState = ErrorResourceMapper.toErrorResource(error, repository.resourcesManager)
        callback.invoke(repository.catalogState)
    }
}
