/*
 * Last step of a filter request: keeps only the publications whose catalog id was requested and
 * reports the result through catalogState.
 */
package app.catalog4

import app.common.Resource
import com.evsanor.pressreader.android.core.catalog.Publication

internal class FilterResultHandler(
    private val repository: CatalogRepository,
    private val callback: (Resource<List<Publication>>) -> Unit,
    private val codes: List<String>
) : (Resource<*>) -> Unit {

    override fun invoke(result: Resource<*>) {
        // Keeps only the publications whose catalog id was requested
        repository.catalogState = (result.data as List<Publication>?)?.filter { codes.contains(it.catalogId) }.let {
            when (it) {
                // A null data list becomes an Error state. A list left empty by filtering is still
                // a Success.
                null -> Resource.Error("", false)
                else -> Resource.Success(it)
            }
        }
        callback.invoke(repository.catalogState)
    }
}
