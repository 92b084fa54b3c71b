/*
 * Logout button handler. When a client id is configured, it first starts a web logout through
 * Auth0 using the app's scheme. It then hides the status text, shows progress and reloads the
 * account service in the background. Either outcome, loaded or failed, rebinds the account buttons
 * through the matching callback.
 */
package app.service

import app.account5.AccountFragment

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import account.ui.ConsumerHandler
import app.ads2.AuthCallback
import account.ui.FunctionConsumerWrapper as ErrorHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.operators.single.SingleFromCallable
import com.auth0.android.Auth0
import com.auth0.android.provider.WebAuthProvider
import com.evsanor.camdennews.android.R

class LogoutClickListener(
    private val fragment: AccountFragment,
    private val statusView: TextView,
    private val progressBar: ProgressBar
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val configuration = fragment.appConfiguration
        // With an empty client id no web logout starts, but the service reload below still runs.
        if (configuration.oemParams.clientId.isNotEmpty()) {
            val oemParams = configuration.oemParams
            val account = Auth0(oemParams.clientId, oemParams.domain)
            val logout = WebAuthProvider.logout(account)
            logout.withScheme(fragment.requireActivity().getString(R.string.scheme))
            val context: Context = fragment.requireActivity()
            val callback = AuthCallback()
            // With no browser able to handle custom tabs, the failure goes straight to the
            // callback.
            logout.start(context, callback)
        }
        statusView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        // Success is handled by ServiceLoadedCallback and errors by ServiceErrorCallback. Both
        // rebind the buttons with the status view and progress bar.
        val disposable = ConsumerSingleObserver(
            ConsumerHandler(ServiceLoadedCallback(fragment, statusView, progressBar), 3),
            ErrorHandler(ServiceErrorCallback(fragment, statusView, progressBar), 2)
        )
        // AccountLoadCallable runs on an I/O thread and its result is observed on the main thread.
        // The observer joins the view disposables.
        SingleFromCallable(AccountLoadCallable(fragment))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(disposable)
        fragment.viewDisposables.add(disposable)
    }

}
