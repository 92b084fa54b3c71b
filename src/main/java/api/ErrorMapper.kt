/*
 * Turns a JSON error payload into an exception by reading its "StatusText" field. Three status
 * values that mean the content needs a purchase or subscription become
 * IssueBuyingRequiredException, and anything else becomes a RuntimeException.
 */
package api

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.net.exception.IssueBuyingRequiredException

class ErrorMapper {

    fun parseError(data: JsonElement): Exception {
        // The payload must be a JSON object, because asJsonObject throws otherwise.
        val parsedError: Exception = when {
            data.asJsonObject.get(STATUS_TEXT) != null -> {
                when (val statusText = data.asJsonObject.get(STATUS_TEXT).asString) {
                    "SubscriptionRequired", "IssueBuyingRequired",
                    "SubscriptionNotValid" -> {
                        IssueBuyingRequiredException()
                    }

                    else -> {
                        // An unknown status keeps its text as the message, so "Timeout" gives
                        // RuntimeException("Timeout").
                        RuntimeException(statusText)
                    }
                }

            }

            else -> {
                // With no status field, the whole payload's JSON text becomes the message.
                RuntimeException(data.toString())
            }
        }
        return parsedError
    }

    companion object {
        private const val STATUS_TEXT = "StatusText"
    }
}
