/*
 * Maps a JSON result to the issue-info request for the issue id it names. Being both a Kotlin
 * function and an Rx Function lets it serve as the mapper in a flatMap chain.
 */
package app.feed.adapter

import app.account4.IssueRequests
import com.google.gson.JsonElement
import io.reactivex.Single
import com.evsanor.pressreader.android.core.Service

class IssueLookup constructor(private val service: Service) : (JsonElement) -> Single<JsonElement>,
        io.reactivex.functions.Function<JsonElement, Single<JsonElement>> {

    /** The issue request as an Rx mapper, for flatMap. */
    override fun apply(jsonElement: JsonElement): Single<JsonElement> = invoke(jsonElement)


    /**
     * A missing "issue" key gives null from get and throws here. Inside a flatMap that exception
     * becomes the chain's error.
     */
    override fun invoke(jsonElement: JsonElement): Single<JsonElement> {
        return IssueRequests.fetchIssueInfo(service, jsonElement.asJsonObject.get("issue").asString)
    }
}
