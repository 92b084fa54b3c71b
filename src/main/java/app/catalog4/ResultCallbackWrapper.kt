package app.catalog4

import app.common.Resource

/**
 * Wraps a load callback for the repository's cached codes.
 */
internal class ResultCallbackWrapper(private val callback: (Resource<List<String>>) -> Unit,private val repository: CatalogRepository) : (List<String>?, Throwable?) -> Unit {

    // Reports the cached codes state whatever the outcome of the load
    override fun invoke(data: List<String>?, error: Throwable?) = callback.invoke(repository.cachedCodes)
}
