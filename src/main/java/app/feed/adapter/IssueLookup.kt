package app.feed.adapter

import app.account4.IssueRequests
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service

class IssueLookup constructor(private val service: Service) : (JsonElement) -> JsonElement {

    /**
     * Expects an object with a string "issue" field, and throws otherwise.
     */
    override fun invoke(jsonElement: JsonElement): JsonElement {
        return IssueRequests.fetchIssueInfo(service, jsonElement.asJsonObject.get("issue").asString)
    }
}
