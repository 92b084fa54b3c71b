/*
 * Fallback for a failed filtered catalog load. It turns the pending result into an error via
 * toError, stores that under the filter in cache.listCache so later lookups find it, and passes
 * the same error to callback.
 */
package app.publications

import app.common.Resource
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication

class CatalogFilterFallback(val result: Resource<List<Publication>>,
                                    val cache: CatalogListCache,
                                    val filter: NewspaperFilter,
                                    val callback: (Resource<List<Publication>>) -> Unit) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        val errorResult = result.toError("", false)
        cache.listCache.put(filter, errorResult)
        callback(errorResult)
    }
}
