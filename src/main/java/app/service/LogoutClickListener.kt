package app.service

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import account.ui.ConsumerHandler
import app.ads2.AuthCallback
import app.auth.AccountInfo
import app.auth.web.HostResolver
import app.auth.web.LogoutRequest
import app.auth.web.WebAuth
import app.autotranslate.ErrorHandler
import app.rx.android.AppSchedulers
import app.rx.observers.CallbackObserver
import app.rx.schedulers.Schedulers
import app.rx.single.SingleFromCallable
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.provider.AuthenticationActivity
import com.evsanor.camdennews.android.R
import java.util.Locale

/**
 * Signs out of the web session when an OEM client id is configured, then reloads the account state
 * in every case.
 */
class LogoutClickListener(
    private val fragment: AccountFragment,
    private val statusView: TextView,
    private val progressBar: ProgressBar
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val configuration = fragment.appConfiguration
        // An empty client id skips the web logout entirely, but the local reload below still runs.
        if (configuration.oemParams.clientId.isNotEmpty()) {
            val oemParams = configuration.oemParams
            val account = AccountInfo(oemParams.clientId, oemParams.domain)
            val logout = WebAuth.SignOutBuilder(account)
            val scheme = fragment.requireActivity().getString(R.string.scheme)
            // A mixed-case scheme is only warned about and used as it is; the callback may then
            // fail to match the intent filter.
            if (scheme != scheme.lowercase(Locale.ROOT)) {
                Log.w(
                    WebAuth.TAG,
                    "Please provide the scheme in lowercase and make sure it's the same configured in the intent filter. Android expects the scheme to be lowercase."
                )
            }
            logout.scheme = scheme
            val context: Context = fragment.requireActivity()
            val callback = AuthCallback()
            // Only one logout request is tracked at a time
            WebAuth.activeRequest = null
            // With no browser able to handle custom tabs, the failure goes straight to the
            // callback and no request is registered.
            if (logout.tabsOptions.a(context.packageManager) == null) {
                callback.onFailure(
                    AuthenticationException(
                        "a0.browser_not_available",
                        "No compatible Browser application is installed."
                    )
                )
            } else {
                // The return URL is only filled in if unset; it is built from the scheme, package
                // name and account domain.
                if (logout.returnToUrl == null) {
                    logout.returnToUrl = HostResolver.callbackUrl(
                        logout.scheme,
                        context.applicationContext.packageName,
                        logout.account.domain
                    )
                }
                val request = LogoutRequest(logout.account, callback, logout.returnToUrl!!, logout.tabsOptions)
                // Registered before launching so the redirect coming back can be matched to this
                // request.
                WebAuth.activeRequest = request
                request.parameters["auth0Client"] = request.account.clientInfo.headerValue
                request.parameters["client_id"] = request.account.clientId
                // The logout endpoint is the account domain followed by v2/logout, with the client
                // parameters in the query.
                val urlBuilder = request.account.domainUrl!!.newBuilder()
                urlBuilder.addPathSegment("v2")
                urlBuilder.addPathSegment("logout")
                val uriBuilder = Uri.parse(urlBuilder.build().url).buildUpon()
                for ((key, value) in request.parameters) {
                    uriBuilder.appendQueryParameter(key, value)
                }
                val uri = uriBuilder.build()
                Log.d("j", "Using the following Logout URI: $uri")
                AuthenticationActivity.d.a(context, uri, request.trustedLaunch, request.tabsOptions)
            }
        }
        // The status text is hidden and the progress bar shown until the account reload succeeds
        // or fails.
        statusView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        // Success and failure both rebind the buttons, so the progress state is always cleared.
        val disposable = CallbackObserver(
            ConsumerHandler(ServiceLoadedCallback(fragment, statusView, progressBar), 3),
            ErrorHandler(ServiceErrorCallback(fragment, statusView, progressBar), 2)
        )
        SingleFromCallable(AccountLoadCallable(fragment))
            .subscribeOn(Schedulers.io)
            .observeOn(AppSchedulers.mainThread())
            .subscribe(disposable)
        fragment.viewDisposables.add(disposable)
    }

}
