/*
 * Runs the browser-based Auth0 login. When the view is created, it builds a WebAuthProvider login
 * from the configuration's OEM parameters and starts it, and LoginResultCallback receives the
 * result. The fragment shows only an empty FrameLayout while the browser handles the login.
 */
package app.defaults

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.auth0.android.Auth0
import com.auth0.android.provider.WebAuthProvider
import com.evsanor.camdennews.android.R
import hj.AuthBaseFragment
import app.di4.AppContainer

class LoginFragment : AuthBaseFragment() {

    companion object

    /**
     * Read from the container when the fragment is constructed, so the container must already be
     * set up by then.
     */
    var config = AppContainer.current().appConfiguration

    /**
     * Built once at construction, so reassigning config later does not change the client id or
     * domain used here.
     */
    val account = Auth0(
        config.oemParams.clientId,
        config.oemParams.domain
    )

    /**
     * The callback chain reads defaultLanguage from this field when it logs in.
     */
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
        // An empty configured scope falls back to the default, so "" becomes "openid profile
        // email".
        val scope = config.oemParams.scope.takeIf { it.isNotEmpty() } ?: "openid profile email"

        val builder = WebAuthProvider.login(account).apply {
            withScope(scope)
            // An audience is only requested when one is configured, and an empty value adds
            // nothing.
            if (audience.isNotEmpty()) {
                withAudience(audience)
            }
        }

        val context = requireActivity()

        // The redirect scheme comes from the app's string resources.
        builder.withScheme(context.getString(R.string.scheme))

        // The callback holds this fragment so it can finish it and reach its disposables and
        // settings.
        val callback = LoginResultCallback(this)

        // Starts the browser based login; fails right away when no browser can handle it
        builder.start(context, callback)
    }
}
