/*
 * Holds a process-wide AuthManager slot and two per-account builders; both builders start with the
 * https scheme, no host and default custom-tab options.
 */
package app.auth

import app.credentials.AuthAccount
import com.auth0.android.provider.CustomTabsOptions
import java.util.LinkedHashMap

object AuthRequestConfig {

    @JvmField
    val TAG = this::class.simpleName

    @JvmField
    var cache: AuthManager? = null

    class RequestBuilder(val account: AuthAccount) {

        var scheme: String = "https"

        var host: String? = null

        var options: CustomTabsOptions = CustomTabsOptions.newBuilder().build()

        /**
         * LinkedHashMap keeps query parameters and headers in insertion order.
         */
        val queryParams: LinkedHashMap<String, String> = LinkedHashMap()

        val headers: LinkedHashMap<String, String> = LinkedHashMap()
    }

    class ConnectionBuilder(val account: AuthAccount) {

        var scheme: String = "https"

        var host: String? = null

        var options: CustomTabsOptions = CustomTabsOptions.newBuilder().build()
    }
}
