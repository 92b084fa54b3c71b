/*
 * Copies access_token and expires_on from a token response into the shared UploadAuth fields that
 * isTokenValid reads; a missing key throws.
 */
package app.account4

import com.google.gson.JsonElement

class TokenResponseParser : Function1<JsonElement, Unit> {

    companion object {
        val instance = TokenResponseParser()
    }

    override fun invoke(response: JsonElement) {
        val jsonResponse = response.asJsonObject
        UploadAuth.accessToken = jsonResponse["access_token"].asString
        UploadAuth.expiresOn = jsonResponse["expires_on"].asLong
    }
}
