package app.account4

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication

import rn.CollectionList

class NewspaperCatalogMapper(private val service: Service) : (Publication) -> kr.o_2<*> {
    override fun invoke(newspaper: Publication): kr.o_2<*> {
        // A failed profile fetch is replaced by an empty CollectionList, so the check yields false
        // instead of an error.
        val collections = CatalogApi.fetchProfile(service, newspaper.cid).w(
            CollectionList(0)
        ).E()
        return wr.w(collections, LatestNewsCheck(newspaper))
    }
}
