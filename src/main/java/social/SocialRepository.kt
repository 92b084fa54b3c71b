package social

import app.account4.CollectionsApi
import articles.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.RestRequest
import com.google.gson.JsonElement
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * The reader's social profile and the collections it owns.
 */
object SocialRepository {

    /**
     * The collection an article is saved to when collections cannot be chosen.
     */
    const val DEFAULT_COLLECTION = "readlater"

    /**
     * True when the service's reader has a social profile, so saving works without signing in
     * again.
     */
    @JvmStatic
    fun isAvailable(service: Service?): Boolean = service?.userInfo?.socialProfileId != null

    /**
     * Saves the article to the default collection; the answer is handed to onSaved.
     */
    @JvmStatic
    fun <T> addToCollection(service: Service?, article: Article, onSaved: Function<JsonElement, T>): Single<T> {
        val request = RestRequest(service, String.format("v1/articles/%s/collections/", article.getRootName()))
        request.body = CollectionsApi.buildCollectionsBody(setOf(DEFAULT_COLLECTION)).toString()
        return request.put().map(onSaved)
    }
}
