/*
 * Handles the Auth0 web-login result. A failure just finishes the fragment. A success shows a
 * progress dialog, exchanges the ID token with the current service through ExternalAuthRequests,
 * and on the main thread passes the JSON reply to AuthKeyHandler. The login result then reaches
 * ServiceChosenHandler, or LoginErrorHandler on an error. The subscription is added to the
 * fragment's disposables.
 */
package app.defaults

import android.app.AlertDialog
import android.widget.ProgressBar
import app.ads2.DeviceTypes
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.result.Credentials
import hj.ConsumerAdapter
import hj.FunctionAdapter
import app.account4.ExternalAuthRequests
import app.di4.AppContainer
import io.reactivex.android.schedulers.AndroidSchedulers
import com.evsanor.pressreader.android.core.Service
import com.google.gson.JsonElement
import io.reactivex.SingleSource

class LoginResultCallback(
    val owner: LoginFragment
) : Callback<Credentials, AuthenticationException> {

    override fun onFailure(error: AuthenticationException) {
        owner.finish()
    }

    override fun onSuccess(credentials: Credentials) {
        val alertBuilder = AlertDialog.Builder(owner.activity)
        val progressView = ProgressBar(owner.activity).apply {
            // The padding is 16 times the density, truncated to Int, so a density of 2.625 gives
            // 42 px on each side.
            val padding = (16 * DeviceTypes.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        val alertDialog = alertBuilder
            .setView(progressView)
            .create()
        // Shown before the request starts, and both the success and the error handler dismiss it.
        alertDialog.show()

        // observeOn comes before flatMap, so the login call and both handlers run on the main
        // thread, where the dialog and fragment can be touched.
        owner.disposables.add(
            ExternalAuthRequests.authorizeToken(
                AppContainer.current()
                    .serviceManager
                    .currentService,
                "auth0",
                credentials.idToken,
                "signup",
                false
            )
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(FunctionAdapter<JsonElement, SingleSource<Service>>(AuthKeyHandler(owner), 3))
                .subscribe(
                    ConsumerAdapter(ServiceChosenHandler(alertDialog, owner), 1),
                    ActionConsumer(LoginErrorHandler(alertDialog), 0)
                )
        )
    }
}
