/*
 * Second stage of a service catalog load. When the flag is true, the given publications pass
 * straight through. Otherwise the service's catalog is fetched on the io scheduler and narrowed by
 * CategoryFilterLoader.
 */
package app.publications

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication
import app.account4.ExternalIssueResolver
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.functions.Function1

class ServiceCatalogLoader(private val publications: List<Publication>, private val service: Service, private val repository: CatalogLoader) : Function1<Boolean, Single<*>> {

    override fun invoke(isCatalogEmpty: Boolean): Single<*> =
            if (isCatalogEmpty) {
                Single.just(publications)
            } else {
                // Each flatMap waits for the step before it, and an error at any step ends the
                // whole chain with that error.
                ExternalIssueResolver.getCatalog(service)
                        .flatMap(ServiceCatalogFetcher(service))
                        .x()
                        .subscribeOn(Schedulers.io())
                        .flatMap(CategoryFilterLoader(service, repository))
            }
}
