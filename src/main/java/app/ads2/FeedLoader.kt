package app.ads2

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.RestRequest
import com.google.gson.JsonElement
import io.reactivex.Single
import java.net.URLEncoder

/**
 * Loads a news collection of the service page by page: each answer carries its items and, in
 * meta.lastToken, the token of the next page.
 */
class FeedLoader {

    /** One page of the collection's items; an empty token asks for the first page. */
    fun latestNews(service: Service, collectionId: String, token: String): Single<JsonElement> =
        RestRequest(service, "v1/collections/${URLEncoder.encode(collectionId, "UTF-8")}/items")
            .addQueryParam("startToken", token)
            .get()
}
