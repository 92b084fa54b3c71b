package app.account2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.account3.DeviceAuthorizer
import app.base.BaseFragment
import app.di4.AppContainer
import com.evsanor.camdennews.android.R
import com.google.android.material.textfield.TextInputLayout
import app.di2.AppGraph
import app.di2.ComponentProvider
import bindings.PasswordRecoveryBinding
import app.views.inputText
import io.reactivex.android.schedulers.AndroidSchedulers
import android.widget.TextView
import uk.SignInFragment

/**
 * The sign-in screen: the user signs in with the app's own account or with an outside provider,
 * and the device is then authorized for the account. On tablets it is shown as a dialog.
 */
open class AuthorizationController : BaseFragment() {

    /** The device authorization started by the last sign-in; made anew for each one. */
    lateinit var checker: DeviceAuthorizer

    /** The views of the password recovery step. */
    var binding: Any? = null

    /** The sign-in form's fields. */
    class AuthorizationForm(view: View) {
        val userNameInput: TextInputLayout = view.findViewById(R.id.login_layout)
        val passwordInput: TextInputLayout = view.findViewById(R.id.password_layout)
    }

    lateinit var authorizationForm: AuthorizationForm

    companion object {
        /** Shows or hides the screen's progress dialog while a sign-in request runs. */
        @JvmStatic
        fun showProgress(controller: AuthorizationController, show: Boolean) {
            if (show) {
                controller.showProgressDialog(null)
            } else {
                controller.hideProgressDialog()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_authorization, container, false)
        view.findViewById<View>(R.id.sign_in).setOnClickListener {
            signIn(view.findViewById<TextInputLayout>(R.id.login_layout).editText?.text.toString(),
                view.findViewById<TextInputLayout>(R.id.password_layout).editText?.text.toString())
        }
        authorizationForm = AuthorizationForm(view)
        authorizationForm.passwordInput.editText?.setOnEditorActionListener(AuthFieldsEditorListener(this))
        val recovery = PasswordRecoveryBinding(view.findViewById(R.id.recovery_step))
        binding = recovery
        view.findViewById<View>(R.id.forgot_password).setOnClickListener { showRecovery(view, recovery) }
        view.findViewById<View>(R.id.recover_password).setOnClickListener(ClickDispatcher(this, 0))
        recovery.form.recoveryUserName.editText?.setOnEditorActionListener(EditorActionSubmitListener(recovery.form.recoveryUserName, this))
        return view
    }

    /** Shows [error] under the form field [layout]; null clears it. */
    fun setInputError(layout: TextInputLayout, error: String?) {
        layout.error = error
    }

    /**
     * Goes on to the password recovery step with the user name typed so far; the presenter's answer
     * to the recovery request shows under its form.
     */
    private fun showRecovery(view: View, recovery: PasswordRecoveryBinding) {
        recovery.form.recoveryUserName.editText?.setText(view.findViewById<TextInputLayout>(R.id.login_layout).editText?.text)
        view.findViewById<View>(R.id.sign_in_step).visibility = View.GONE
        recovery.root.visibility = View.VISIBLE
        val status = view.findViewById<TextView>(R.id.recovery_status)
        subscription.add(presenter().state.observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
            when (state) {
                is SignInState.RecoverySent -> status.text = getString(R.string.password_recovery_sent, state.userName)
                is SignInState.RequestFailed -> status.text = getString(R.string.password_recovery_failed)
                else -> {}
            }
        })
    }

    /**
     * Signs the user in with the app's own account on the current service's server: AuthSubmitCallback
     * asks the server for the account's services (the service chooser, when several are not yet signed
     * in on this device) and authorizes the device for the one taken; CheckerCallback finishes the
     * screen with the result.
     */
    fun signIn(userName: String, password: String) {
        presenter().providerId = AppContainer.current().serviceManager.currentService?.url
        AuthSubmitCallback(this, userName, password, "My Phone").onConnected()
    }

    /** Signs in with the user name and password the form holds. */
    fun signIn() {
        signIn(authorizationForm.userNameInput.inputText(), authorizationForm.passwordInput.inputText())
    }

    /** The screen's presenter, made by the sign-in component's view model factory. */
    fun presenter(): AuthPresenter {
        val factory = (ComponentProvider.ComponentHolder.component as AppGraph).routerProvider.get()
        return ViewModelProvider(this, factory).get(AuthPresenter::class.java)
    }

    /**
     * Leaves the screen with the result; signUp asks the launcher to go on to the sign-up screen,
     * as the sign-in step does.
     */
    fun finishAuthorization(resultCode: Int, signUp: Boolean) {
        val data = if (signUp) Intent().putExtra("DESTINATION_SCREEN_KEY", SignInFragment.DESTINATION_SIGN_UP) else null
        finish(resultCode, data)
    }
}
