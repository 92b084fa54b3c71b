/*
 * Registers an account by optionally updating the e-mail and then changing the password, as one
 * chained request. The chain is observed on the main thread, wrapped in a progress dialog, and
 * kept in the inherited disposables. Success goes to FlagAndNotify; failure goes through
 * CallbackAdapter to RegistrationErrorHandler, which shows a toast.
 */
package app.account.registration

import app.account4.AccountRequests
import android.widget.Toast
import account.CallbackAdapter
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.exception.JsonException
import com.evsanor.pressreader.android.view.model.UserInfo
import app.di4.AppContainer
import io.reactivex.android.schedulers.AndroidSchedulers
import app.avatar.AvatarSubscriptions
import app.progress.ProgressDialog2 as ProgressDialog
import views.RegistrationView

class RegistrationPresenter(
    val view: RegistrationView, val service: Service, val userInfo: UserInfo?
) : AvatarSubscriptions() {
    var busy = false

    /** Set once the registration went through. */
    @JvmField
    var completed = false

    /** Told when the registration went through. */
    lateinit var listener: Listener

    interface Listener {
        fun onComplete()
    }

    /**
     * Updates the e-mail first when one is given, then changes the password.
     */
    fun register(password: String?, confirmPassword: String?, email: String?) {
        // With a non-empty e-mail, a fresh UserInfo carrying only that address is sent first, and
        // the password change runs only after it completes. With a null or empty e-mail, only the
        // password change is sent.
        val call =
            if (!email.isNullOrEmpty()) AccountRequests.updateEmail(
                service, UserInfo().apply { this.email = email }).andThen(
                AccountRequests.changePassword(service, password, confirmPassword)) else if (userInfo?.password.isNullOrEmpty()) AccountRequests.changePassword(
service, password, confirmPassword) else AccountRequests.changePassword(service, password, confirmPassword)
        // observeOn comes before the progress transformer, so the dialog and both callbacks run on
        // the main thread.
        disposables.add(call.observeOn(AndroidSchedulers.mainThread()).compose(ProgressDialog<Any>(view.context))
            .subscribe(FlagAndNotify(this), CallbackAdapter(RegistrationErrorHandler(this), 0)))
    }

    class RegistrationErrorHandler(private val presenter: RegistrationPresenter) :
        (Throwable) -> Unit {
        override operator fun invoke(error: Throwable) {
            // A JsonException's own message is shown as is, or an empty string if it has none. Any
            // other error shows the generic network-error text.
            val text =
                if (error is JsonException) error.message ?: "" else AppContainer.getInstance().context.getString(R.string.error_network_error)
            Toast.makeText(presenter.view.context, text, Toast.LENGTH_LONG).show()
        }
    }
}
