package app.defaults

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.auth.d_2
import app.auth.k_2
import app.auth.n_2
import app.auth.r_2
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.provider.AuthenticationActivity
import com.auth0.android.request.internal.i_2
import com.evsanor.camdennews.android.R
import hj.AuthBaseFragment
import java.util.Locale
import app.di4.AppContainer
import z4.a_2

class LoginFragment : AuthBaseFragment() {

    companion object

    var config = AppContainer.current().appConfiguration

    val account = a_2(
        config.oemParams.clientId,
        config.oemParams.domain
    )

    var settings = AppContainer.current().environmentConfig

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FrameLayout(requireContext())
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        val audience = config.oemParams.audience
        // Empty configured scope falls back to the standard OpenID scopes.
        val scope = config.oemParams.scope.takeIf { it.isNotEmpty() } ?: "openid profile email"

        val builder = r_2.a_2(account).apply {
            b["scope"] = scope
            // Audience is sent only when set; an empty value would be sent as an empty parameter.
            if (audience.isNotEmpty()) {
                b["audience"] = audience
            }
        }

        val context = requireActivity()

        val scheme = context.getString(R.string.scheme)
        val lowercaseScheme = scheme.lowercase(Locale.ROOT)
        // Only warns; the mixed-case scheme is still used as is.
        if (scheme != lowercaseScheme) {
            Log.w(
                r_2.b,
                "Please provide the scheme in lowercase and make sure it's the same configured in the intent filter. Android expects the scheme to be lowercase."
            )
        }
        builder.d = scheme

        val callback = LoginResultCallback(this)

        // Starts the browser based login; fails right away when no browser can handle it
        r_2.c = null
        if (builder.f.a(context.packageManager) == null) {
            callback.a(
                AuthenticationException(
                    "a0.browser_not_available",
                    "No compatible Browser application is installed."
                )
            )
        } else {
            val request = k_2(
                builder.a,
                callback,
                builder.b,
                builder.f
            )
            // Copies the builder's extra headers onto the request before the redirect URI and PKCE
            // setup use them.
            request.e.putAll(builder.c)

            request.h = null
            request.i = null
            request.j = if (TextUtils.isEmpty(null)) {
                request.g.a.b()
            } else {
                null
            }

            r_2.c = request

            // Redirect URI is derived from scheme, package name and domain only when none was set.
            if (builder.e == null) {
                builder.e = d_2.a(
                    builder.d,
                    context.applicationContext.packageName,
                    builder.a.b()
                )
            }
            val redirectUri = builder.e!!

            val parameters = request.d

            // A caller-supplied scope is passed through the library's formatting helper; otherwise
            // the default scopes are used.
            val scope = if (parameters.containsKey("scope")) {
                i_2.a(parameters.getValue("scope") as String)
            } else {
                "openid profile email"
            }
            parameters["scope"] = scope

            val headers = request.e
            // PKCE data is made once per request; its code challenge is sent here and matched
            // against the verifier later.
            if (request.h == null) {
                request.h = n_2(
                    request.g,
                    redirectUri,
                    headers
                )
            }

            val pkce = request.h!!
            val codeChallenge = pkce.d
            parameters["code_challenge"] = codeChallenge
            parameters["code_challenge_method"] = "S256"
            Log.v("k", "Using PKCE authentication flow")

            parameters["auth0Client"] = request.a.c.b
            parameters["client_id"] = request.a.a
            parameters["redirect_uri"] = redirectUri

            // Turns the given state and nonce into values to send; absent values are passed in as
            // null.
            val sanitizer = k_2.k
            val state = sanitizer.b(parameters["state"] as String?)
            val nonce = sanitizer.b(parameters["nonce"] as String?)
            parameters["state"] = state
            parameters["nonce"] = nonce

            val authorizeUrl = request.a.b!!
                .f().apply {
                    a("authorize")
                }.d()

            val authorizeUri = Uri.parse(authorizeUrl.i)

            val uriBuilder = authorizeUri.buildUpon()
            // Every collected parameter, including PKCE values, becomes a query parameter on the
            // authorize URL.
            for (entry in parameters.entries) {
                uriBuilder.appendQueryParameter(entry.key, entry.value)
            }

            val uri = uriBuilder.build()
            Log.d("k", "Using the following Authorize URI: $uri")
            // Opens the browser; the result comes back through the pending request stored above.
            AuthenticationActivity.d.a(context, uri, request.c, request.f)
        }
    }
}
