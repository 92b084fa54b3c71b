package uk

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseFragment
import app.di4.AppContainer
import app.factory.RegistrationFragment
import com.evsanor.camdennews.android.R

/**
 * The sign-in step of the start-up: offers to sign in or to create an account. Signing in opens
 * the account sign-in, whose result reaches the launcher as the login result; creating an account
 * (the registration, opened over this step) finishes with result 2 (the session must be refreshed) and "DESTINATION_SCREEN_SIGN_UP" in
 * "DESTINATION_SCREEN_KEY"; skipping (only when signing in is optional) finishes with result 0.
 */
class SignInFragment : BaseFragment() {

    var signUp: Boolean
        get() = arguments?.getBoolean(ARG_SIGN_UP) ?: false
        set(value) {
            arguments = (arguments ?: Bundle()).apply { putBoolean(ARG_SIGN_UP, value) }
        }

    var optional: Boolean
        get() = arguments?.getBoolean(ARG_OPTIONAL) ?: false
        set(value) {
            arguments = (arguments ?: Bundle()).apply { putBoolean(ARG_OPTIONAL, value) }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER
        root.setPadding(padding, padding, padding, padding)
        root.isClickable = true

        val message = TextView(context)
        message.setText(R.string.sign_in_required)
        message.setPadding(0, 0, 0, padding)
        root.addView(message)

        val signIn = Button(context)
        signIn.setText(R.string.sing_in)
        signIn.setOnClickListener { openSignIn() }
        root.addView(signIn)

        val create = Button(context)
        create.setText(R.string.sign_up)
        create.setOnClickListener { openRegistration() }
        root.addView(create)

        if (optional) {
            val skip = Button(context)
            skip.setText(R.string.btn_cancel)
            skip.setOnClickListener { finish(0, null) }
            root.addView(skip)
        }
        if (signUp) {
            create.requestFocus()
        }
        return root
    }

    /** Opens the account sign-in; its result comes back to the launcher as the login result. */
    private fun openSignIn() {
        val router = mainRouter ?: routerFragment
        finish()
        if (router != null) {
            AppContainer.current().billingClient.launchLogin(router, arguments)
        }
    }

    /**
     * Opens the registration over this step; once it created the account, this step finishes
     * with the sign-up destination.
     */
    private fun openRegistration() {
        val router = routerFragment ?: return
        router.childFragmentManager.setFragmentResultListener(RegistrationFragment.RESULT_KEY, this) { _, _ ->
            finishWith(DESTINATION_SIGN_UP)
        }
        AppContainer.current().billingClient.showAuthorization(router, Bundle(), -1)
    }

    private fun finishWith(destination: String) {
        finish(2, Intent().putExtra("DESTINATION_SCREEN_KEY", destination))
    }

    override fun handleBack(): Boolean {
        if (optional) {
            finish(0, null)
        }
        return true
    }

    companion object {
        const val DESTINATION_SIGN_IN = "DESTINATION_SCREEN_SIGN_IN"
        const val DESTINATION_SIGN_UP = "DESTINATION_SCREEN_SIGN_UP"
        private const val ARG_SIGN_UP = "sign_up"
        private const val ARG_OPTIONAL = "optional"
    }
}
