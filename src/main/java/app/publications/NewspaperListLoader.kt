/*
 * Loads the current service's newspaper catalog and keeps the outcome as a Resource state. Only an
 * Idle state starts a load: the state switches to Loading, a catalog call fills a shared list, and
 * the success or error handler receives the completion. A call during Loading only marks pending,
 * and Success or Error states come back unchanged.
 */
package app.publications

import app.common.Resource
import com.evsanor.pressreader.android.core.catalog.Publication
import app.di4.AppContainer

class NewspaperListLoader {

    var newspapers: Resource<List<Publication>> = Resource.Idle()
    var pending = false

    val disposables = mr.a_2()

    val serviceLookup by lazy {
        AppContainer.current().subscriptionStore
    }

    fun loadNewspapers(completion: (Resource<List<Publication>>) -> Unit): Resource<List<Publication>> {
        when (newspapers) {
            is Resource.Loading -> {
                // Only records the request, and no second load starts.
                pending = true
                // wait till current task will be finished
            }
            is Resource.Idle -> {
                val currentService = AppContainer.current().serviceManager.currentService

                if (currentService != null) {
                    // The state from before Loading is kept for the success handler.
                    val previous = newspapers
                    newspapers = previous.toLoading()

                    // The fetcher fills this list and the success handler reads it.
                    val catalogResultList = ArrayList<Publication>()

                    disposables.b(
                            kr.u_2.q(ServiceCatalogCallable(currentService))
                                    .n(NewspaperCatalogFetcher(catalogResultList, currentService, this))
                                    .C(gs.a_2.b)
                                    .t(lr.a_2.a())
                                    .A(
                                            NewspaperListSuccessHandler(catalogResultList, this, previous, completion),
                                            NewspaperListErrorHandler(this, completion)
                                    )
                    )
                }
            }
        }
        return newspapers
    }
}
