/*
 * Handles a failed load of one service's section issues by turning the prior result into an error.
 * It stores that error in the cache and hands it to the caller.
 */
package app.publications

import app.common.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.publications.model.Section

internal class PublicationsLoadErrorHandler(
    private val result: Resource<List<Publication>>,
    private val cache: LatestIssuesRepository,
    private val key: Pair<Service, Section>,
    private val callback: (Resource<List<Publication>>) -> Unit
) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
val errorResult = result.toError("", true)
// Storing under the service and section key means later reads of this section get the error
// instead of the earlier result.
cache.sectionIssues[key] = errorResult
callback(errorResult)

    }
}
