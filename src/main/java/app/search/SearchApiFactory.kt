package app.search

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.RestRequest

/**
 * Makes the server requests of the publications search, each for one page of [pageSize] titles.
 */
class SearchApiFactory(val pageSize: Int) {

    /**
     * The titles of the service's catalogue found for the text, in the given order; pages count
     * from 0.
     */
    fun publications(service: Service, text: String, orderBy: String, page: Int): RestRequest =
        RestRequest(service, "catalog/publications")
            .addQueryParam("q", text)
            .addQueryParam("orderBy", orderBy)
            .addQueryParam("offset", (page * pageSize).toString())
            .addQueryParam("limit", pageSize.toString())
}
