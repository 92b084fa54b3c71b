package app.account

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import app.account2.AuthorizationController
import app.factory.RegistrationFragment
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.MainSteps
import com.google.android.material.textfield.TextInputLayout
import modules.ComponentRegistry
import app.di4.AppContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.JdkXmlShadow
import server.StandInServer
import uk.SignInFragment

/** Creating an account from the sign-in step's "Sign up". */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
class AccountCreateTest {

    @Before
    fun setUp() {
        MainSteps.newDevice()
    }

    /**
     * The finally block stops the server even when an assertion throws, so no server outlives the
     * test.
     */
    private fun withStandIn(block: (StandInServer) -> Unit) {
        val server = StandInServer.start()
        try {
            block(server)
        } finally {
            server.stop()
        }
    }

    /** A device that has not signed in, at its start screen, taps the sign-in step's "Sign up". */
    private fun openRegistration(server: StandInServer): Pair<Main, View> {
        // Registering the device and refreshing the services before the activity is built makes
        // Main start for the default service without a signed-in user.
        ComponentRegistry.coreComponent!!.cacheManager().registerDevice(server.root(), AppContainer.current().environmentConfig.defaultServiceName)
        AppContainer.current().serviceManager.refresh()
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        MainSteps.toStartScreen(main)
        main.onSignInRequested()
        ShadowLooper.idleMainLooper()
        // The sign-in step is taken as the last dialog fragment; any other fragment on top fails
        // the cast.
        val step = main.dialogRouterFragment.fragments.last() as SignInFragment
        step.requireView().button("Sign up").performClick()
        ShadowLooper.idleMainLooper()
        // single() fails the test if no registration form, or more than one, is shown.
        return main to main.dialogRouterFragment.fragments.filterIsInstance<RegistrationFragment>().single().requireView()
    }

    /**
     * Ticks the terms box, which the sign-up button waits for, and leaves the promotional e-mail
     * box as it is.
     */
    private fun fill(form: View, firstName: String, lastName: String, userName: String, password: String) {
        form.findViewById<TextView>(R.id.user_first_name).text = firstName
        form.findViewById<TextView>(R.id.user_last_name).text = lastName
        form.findViewById<TextView>(R.id.user_email).text = userName
        form.findViewById<TextView>(R.id.user_password).text = password
        form.findViewById<CheckBox>(R.id.terms_accepted).isChecked = true
    }

    @Test
    fun signingUpMakesTheAccountOnTheServer() {
        withStandIn { server ->
            val (main, form) = openRegistration(server)
            fill(form, "Bea", "Newman", "bea@example.org", "river-walk-7")
            form.findViewById<CheckBox>(R.id.email_promo).isChecked = true
            form.findViewById<View>(R.id.sign_up_button).performClick()
            // Sign-up answers asynchronously, so the test polls until both the registration form
            // and the sign-in step have closed.
            waitFor { main.dialogRouterFragment.fragments.none { it is RegistrationFragment || it is SignInFragment } }
            // the server holds the account, with the e-mails asked for; the registration and the sign-in step are done
            assertEquals("Bea Newman", server.signedUp("bea@example.org"))
            // The expected list holds newsDigest as well as the ticked promo, in that order.
            assertEquals(listOf("promo", "newsDigest"), server.emailChoices("bea@example.org"))
            assertTrue(main.dialogRouterFragment.fragments.none { it is RegistrationFragment || it is SignInFragment })
            // the new account signs in
            val signIn = openSignInForm(main)
            signIn.findViewById<TextInputLayout>(R.id.login_layout).editText!!.setText("bea@example.org")
            signIn.findViewById<TextInputLayout>(R.id.password_layout).editText!!.setText("river-walk-7")
            signIn.findViewById<View>(R.id.sign_in).performClick()
            // Sign-in counts as done once the current service is a registered user, not when any
            // view changes.
            waitFor { AppContainer.current().serviceManager.getCurrentService()?.isRegisteredUser == true }
            assertEquals("bea@example.org", AppContainer.current().serviceManager.getCurrentService()!!.logonName)
            // One device record shows that this sign-in added exactly one activation for the new
            // account.
            assertEquals(1, server.devices("bea@example.org").size)
        }
    }

    /** The button of this view showing [text]. */
    private fun View.button(text: String): View =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.filterIsInstance<Button>().single()

    /** The sign-in step's "Sign in": the sign-in form. */
    private fun openSignInForm(main: Main): View {
        main.onSignInRequested()
        ShadowLooper.idleMainLooper()
        (main.dialogRouterFragment.fragments.last() as SignInFragment).requireView().button("Sign in").performClick()
        ShadowLooper.idleMainLooper()
        return (main.dialogRouterFragment.fragments + main.routerFragment.fragments).filterIsInstance<AuthorizationController>().single().requireView()
    }

    @Test
    fun theFormRefusesAMissingUserNameOrAShortPasswordAndTheServerAUserNameItHolds() {
        withStandIn { server ->
            val (_, form) = openRegistration(server)
            val signUp = form.findViewById<Button>(R.id.sign_up_button)
            // sign-up waits for the terms
            assertFalse(signUp.isEnabled)
            // A user name of only spaces is refused as missing on the form itself.
            fill(form, "Bea", "Newman", "  ", "river-walk-7")
            signUp.performClick()
            assertEquals("Enter your user name", form.findViewById<TextInputLayout>(R.id.user_email_layout).error.toString())
            form.findViewById<TextView>(R.id.user_email).text = "bea@example.org"
            form.findViewById<TextView>(R.id.user_password).text = "river"
            signUp.performClick()
            // Giving the user name clears its error, and the five-character password fails the
            // six-character minimum, all before any request reaches the server.
            assertNull(form.findViewById<TextInputLayout>(R.id.user_email_layout).error)
            assertEquals("The password must be at least 6 characters long.", form.findViewById<TextInputLayout>(R.id.user_password_layout).error.toString())
            assertNull(server.signedUp("bea@example.org"))
            // a user name the server already holds
            form.findViewById<TextView>(R.id.user_email).text = "reader@example.org"
            form.findViewById<TextView>(R.id.user_password).text = "river-walk-7"
            signUp.performClick()
            val error = form.findViewById<TextView>(R.id.registration_error)
            waitFor { error.visibility == View.VISIBLE }
            assertEquals("An account with this user name exists", error.text.toString())
        }
    }
}
