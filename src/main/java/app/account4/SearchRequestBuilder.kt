/*
 * Builds a GET to the active service's v2/search endpoint: fixed article-search settings first,
 * then optional filters from AdvSearchParams, then sort order and paging. Each optional filter is
 * sent only when its data value is non-empty; otherwise it is left out of the query.
 */
package app.account4

import app.ads.AdvSearchParams
import app.ads2.ActiveServiceHolder

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.net.RestRequest

import io.reactivex.Single
import org.json.JSONObject

object SearchRequestBuilder {

    @JvmStatic
    fun searchArticles(
        params: AdvSearchParams,
        limit: Int,
        continuationToken: Int,
        sorting: SortOrder
    ): Single<JsonElement> {
        val request =
            RestRequest(ActiveServiceHolder.getActiveService(), "v2/search")
        request.addQueryParam("Query", params.getQuery())
        request.addQueryParam("DocumentsType", "1")
        request.addQueryParam("ArticleSearchFields", "All")
        request.addQueryParam("AdditionalFields", "All")
        request.addQueryParam("ShortTextLength", "200")
        if (params.getDataParameter("author").isNotEmpty()) {
            request.addQueryParam("Author", params.getDataParameter("author"))
        }

        val languages = params.getDataParameter("languages")
        // Languages is also skipped when it holds the literal text "null".
        if (languages != "null" && !languages.isEmpty()) {
            request.addQueryParam("Languages", languages)
        }
        if (params.getDataParameter("countries").isNotEmpty()) {
            request.addQueryParam("Countries", params.getDataParameter("countries"))
        }

        // With neither start nor stop, Period comes from the data's date field, defaulting to
        // AllTime, and data must be a JSONObject or the cast throws. If either is set, both dates
        // are sent, so a lone start goes with an empty EndDate.
        if (params.getDataParameter("start").isEmpty() && params.getDataParameter("stop").isEmpty()) {
            request.addQueryParam(
                "Period",
                (params.data as JSONObject).optString("date", "AllTime")
            )
        } else {
            request.addQueryParam("StartDate", params.getDataParameter("start"))
            request.addQueryParam("EndDate", params.getDataParameter("stop"))
        }

        if (params.getDataParameter("hideSimilar").isNotEmpty()) {
            request.addQueryParam("HideSame", params.getDataParameter("hideSimilar"))
        }

        when (sorting) {
            // Every order other than Relevance is sent as Date.
            SortOrder.Relevance -> request.addQueryParam("SortOrder", "Relevance")
            else -> request.addQueryParam("SortOrder", "Date")
        }

        // Paging values are sent as decimal strings, e.g. limit 20 gives Limit=20.
        request.addQueryParam("ContinuationToken", continuationToken.toString())
        request.addQueryParam("Limit", limit.toString())
        return request.get()
    }
}
