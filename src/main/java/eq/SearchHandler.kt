package eq

import app.account4.ConnectivityChecker
import com.evsanor.pressreader.android.core.net.RestRequest
import com.google.gson.JsonElement
import dq.CatalogSource
import io.reactivex.Single
import java.io.IOException

/**
 * Runs the featured content's requests on the current service: catalog searches
 * ("catalog/publications") and the featured document of a publication.
 */
class SearchHandler(val catalogSource: CatalogSource, val connectivityChecker: ConnectivityChecker) {

    fun search(query: String, limit: Int): Single<JsonElement> = Single.defer {
        val service = catalogSource.currentService() ?: return@defer Single.error<JsonElement>(IOException("No service"))
        val request = RestRequest(service, "catalog/publications")
        request.addQueryParam("q", query)
        request.addQueryParam("limit", limit.toString())
        request.get()
    }

    /** The featured document of a publication of the current service. */
    fun featured(publicationId: Int): Single<JsonElement> = Single.defer {
        val service = catalogSource.currentService() ?: return@defer Single.error<JsonElement>(IOException("No service"))
        RestRequest(service, "publications/$publicationId/featured").get()
    }
}
