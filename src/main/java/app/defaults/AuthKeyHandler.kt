/*
 * Turns the token-authorization JSON reply into a login call by reading its authKey and logging in
 * with the fragment's default language.
 */
package app.defaults

import com.google.gson.JsonElement
import app.di4.AppContainer

class AuthKeyHandler(val loginFragment: LoginFragment) : (JsonElement) -> Any {
    override fun invoke(response: JsonElement): Any {
        // Gson's asJsonObject throws if the reply is not a JSON object, which sends the chain to
        // its error consumer.
        val key = response.asJsonObject
        val accountClient = AppContainer.current().billingClient.authenticator(loginFragment.requireActivity())
        // The result is used by a flatMap that expects a SingleSource<Service>.
        return accountClient.login(key.get("authKey").asString, loginFragment.settings.defaultLanguage)
    }
}
