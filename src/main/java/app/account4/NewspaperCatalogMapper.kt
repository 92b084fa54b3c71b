package app.account4

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication

import io.reactivex.Observable
import app.collections.OwnerCollections
import io.reactivex.internal.operators.observable.ObservableMap

class NewspaperCatalogMapper(private val service: Service) : (Publication) -> Observable<*> {
    override fun invoke(newspaper: Publication): Observable<*> {
        // A failed profile fetch is replaced by an empty OwnerCollections, so the check yields false
        // instead of an error.
        val collections = CatalogApi.fetchProfile(service, newspaper.cid).onErrorReturnItem(
            OwnerCollections(emptyList())
        ).toObservable()
        return ObservableMap(collections, LatestNewsCheck(newspaper))
    }
}
