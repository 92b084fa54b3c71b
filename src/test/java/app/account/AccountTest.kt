package app.account

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import app.account2.AuthorizationController
import com.google.android.material.textfield.TextInputLayout
import uk.SignInFragment
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account5.AccountFragment
import app.di4.AppContainer
import app.dialog.DeviceManagementFragment
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.MainSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import modules.ComponentRegistry
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.JdkXmlShadow
import server.StandInServer

/** The account: signing out, the account's devices, recovering a password. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
class AccountTest {

    @Before
    fun setUp() {
        MainSteps.newDevice()
    }

    /**
     * Stops the server even when the block throws.
     */
    private fun withStandIn(block: (StandInServer) -> Unit) {
        val server = StandInServer.start()
        try {
            block(server)
        } finally {
            server.stop()
        }
    }

    @Test
    fun signingOutEndsTheActivationOnTheServer() {
        withStandIn { server ->
            val main = MainSteps.startSignedIn(server)
            val account = MainSteps.openAccount(main)
            // The account screen names the signed-in user, and the server holds exactly one
            // activation for it, this device's.
            assertEquals("Signed in as reader@example.org", account.statusView!!.text.toString())
            assertEquals(1, server.devices("reader@example.org").size)
            account.requireView().findViewById<View>(R.id.sign_out_button).performClick()
            // Sign-out is asynchronous; the test polls until the account screen has left the
            // router.
            waitFor { main.routerFragment.fragments.none { it is AccountFragment } }
            // the server no longer holds the activation; the device is registered anew, as a device account, and the app
            // leaves the account for its start screen
            assertEquals(listOf<String>(), server.devices("reader@example.org"))
            // single() also checks that exactly one service is left after sign-out, a fresh device
            // account.
            assertTrue(AppContainer.current().serviceManager.getServices().single().isDeviceAccount)
            assertTrue(main.routerFragment.fragments.none { it is AccountFragment })
        }
    }

    @Test
    fun deletingTheAccountAsksFirstAndThenItSignsInNoMore() {
        withStandIn { server ->
            val main = MainSteps.startSignedIn(server)
            val account = MainSteps.openAccount(main)
            // Deleting asks first; the alert's message names the account.
            account.requireView().findViewById<View>(R.id.delete_account_button).performClick()
            val confirm = MainSteps.shownAlert()!!
            assertEquals("Delete the account reader@example.org? It can no longer sign in.",
                confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
            // cancelled: the account stays
            confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            // Idling lets the cancel take effect before the server is checked for the unchanged
            // activation.
            ShadowLooper.idleMainLooper()
            assertEquals(1, server.devices("reader@example.org").size)
            account.requireView().findViewById<View>(R.id.delete_account_button).performClick()
            // This time the positive button confirms, and a progress dialog shows while the
            // request is out.
            MainSteps.shownAlert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            ShadowLooper.idleMainLooper()
            val progress = account.progressDialog!!
            assertTrue(progress.isShowing)
            // Both the dialog closing and the account screen leaving are awaited, since either may
            // come later.
            waitFor { !progress.isShowing && main.routerFragment.fragments.none { it is AccountFragment } }
            // the server holds the account's activation no more; the device is registered anew, as a device account, and
            // the app leaves the account for its start screen
            assertFalse(progress.isShowing)
            assertEquals(listOf<String>(), server.devices("reader@example.org"))
            assertTrue(AppContainer.current().serviceManager.getServices().single().isDeviceAccount)
            assertTrue(main.routerFragment.fragments.none { it is AccountFragment })
            // the account signs in no more
            assertTrue(runCatching {
                // Authenticating directly through the cache manager with the old password must now
                // throw; runCatching turns that into a failure result.
                ComponentRegistry.coreComponent!!.cacheManager().authenticate(server.root(), "My Phone", "reader@example.org", "harbour-bridge-12")
            }.isFailure)
        }
    }

    @Test
    fun devicesListTheAccountsActivationsAndDeactivateOne() {
        withStandIn { server ->
            server.signInElsewhere("Tablet")
            val main = MainSteps.startSignedIn(server)
            // The devices screen loads its list asynchronously, and two rows are expected: the
            // other device and this one.
            MainSteps.openAccount(main).requireView().findViewById<View>(R.id.account_devices_button).performClick()
            ShadowLooper.idleMainLooper()
            val devices = main.routerFragment.fragments.filterIsInstance<DeviceManagementFragment>().last()
            val list = devices.requireView().findViewById<RecyclerView>(R.id.device_list)
            waitFor { (list.adapter?.itemCount ?: 0) == 2 }
            // The list is measured and laid out by hand so that the adapter's rows are bound into
            // child views that can be read.
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.device_name).text.toString() }
            // Both sides are sorted because the test does not fix row order; this device's row
            // carries a marker after its name.
            assertEquals(listOf("Tablet", "My Phone (this device)").sorted(), names.sorted())
            val tablet = (0 until list.childCount).map { list.getChildAt(it) }.single { it.findViewById<TextView>(R.id.device_name).text == "Tablet" }
            // Deactivating a device asks for confirmation, which the positive button gives.
            tablet.findViewById<View>(R.id.device_deactivate).performClick()
            MainSteps.shownAlert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitFor { list.adapter!!.itemCount == 1 }
            assertEquals(1, list.adapter!!.itemCount)
            // The one activation left on the server is this device's own activation number.
            assertEquals(AppContainer.current().serviceManager.getCurrentService().activationNumber, server.devices("reader@example.org").single())
        }
    }

    @Test
    fun signingInPastTheDeviceLimitOffersTheAccountsDevicesAndGoesThroughOnceOneIsDeactivated() {
        withStandIn { server ->
            listOf("Tablet", "Laptop", "Office").forEach(server::signInElsewhere)
            // a device that has not signed in yet
            ComponentRegistry.coreComponent!!.cacheManager().registerDevice(server.root(), AppContainer.current().environmentConfig.defaultServiceName)
            // Three other devices are already signed in, and this device starts as a fresh device
            // account, so it is not yet counted.
            AppContainer.current().serviceManager.refresh()
            val main = Robolectric.buildActivity(Main::class.java).setup().get()
            ShadowLooper.idleMainLooper()
            MainSteps.toStartScreen(main)
            val form = openSignInForm(main)
            form.findViewById<TextInputLayout>(R.id.login_layout).editText!!.setText("reader@example.org")
            form.findViewById<TextInputLayout>(R.id.password_layout).editText!!.setText("harbour-bridge-12")
            form.findViewById<View>(R.id.sign_in).performClick()
            // The lookup returns the alert's positive button only when it reads Manage devices, so
            // the wait ignores any other alert.
            val manage = { MainSteps.shownAlert()?.getButton(DialogInterface.BUTTON_POSITIVE)?.takeIf { it.text == "Manage devices" } }
            waitFor { manage() != null }
            // the server refused a fourth device
            assertEquals(3, server.devices("reader@example.org").size)
            // The server refused a fourth activation, so it still holds three.
            manage()!!.performClick()
            ShadowLooper.idleMainLooper()
            // the offered list holds the account's devices, which the refusal named
            val devices = main.routerFragment.fragments.last() as DeviceManagementFragment
            val list = devices.requireView().findViewById<RecyclerView>(R.id.device_list)
            waitFor { (list.adapter?.itemCount ?: 0) == 3 }
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            val rows = (0 until list.childCount).map { list.getChildAt(it) }
            // Only the three other devices are listed, since this device has no activation yet.
            assertEquals(listOf("Laptop", "Office", "Tablet"), rows.map { it.findViewById<TextView>(R.id.device_name).text.toString() }.sorted())
            rows.single { it.findViewById<TextView>(R.id.device_name).text == "Tablet" }.findViewById<View>(R.id.device_deactivate).performClick()
            MainSteps.shownAlert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitFor { list.adapter!!.itemCount == 2 }
            // After one deactivation, both the list and the server hold two.
            assertEquals(2, server.devices("reader@example.org").size)
            // with one device fewer the sign-in goes through
            form.findViewById<View>(R.id.sign_in).performClick()
            // Sign-in on the still-open form now goes through, and the server's count returns to
            // three with this device added.
            waitFor { server.devices("reader@example.org").size == 3 }
            waitFor { AppContainer.current().serviceManager.getCurrentService()?.isRegisteredUser == true }
            // The test expects the server to list this device's new activation last.
            assertEquals(server.devices("reader@example.org").last(), AppContainer.current().serviceManager.getCurrentService().activationNumber)
        }
    }

    /** Opens the sign-in form from the start screen, as the sign-in step's "Sign in" does. */
    private fun openSignInForm(main: Main): View {
        // Asks Main for sign-in and presses the step's single Sign in button. The authorization
        // form is looked up in both routers, since it may sit in either.
        main.onSignInRequested()
        ShadowLooper.idleMainLooper()
        val step = main.dialogRouterFragment.fragments.filterIsInstance<SignInFragment>().last()
        val buttons = ArrayList<View>().also { step.requireView().findViewsWithText(it, "Sign in", View.FIND_VIEWS_WITH_TEXT) }
        buttons.filterIsInstance<Button>().single().performClick()
        ShadowLooper.idleMainLooper()
        return (main.dialogRouterFragment.fragments + main.routerFragment.fragments).filterIsInstance<AuthorizationController>().single().requireView()
    }

    @Test
    fun forgotPasswordSendsTheRecoveryForTheTypedUserName() {
        withStandIn { server ->
            val form = openSignInForm(MainSteps.startSignedIn(server))
            form.findViewById<TextInputLayout>(R.id.login_layout).editText!!.setText("reader@example.org")
            // Forgot password reveals the recovery part of the form, which takes the user name
            // already typed into the login field.
            form.findViewById<View>(R.id.forgot_password).performClick()
            form.findViewById<View>(R.id.recover_password).performClick()
            waitFor { form.findViewById<TextView>(R.id.recovery_status).text.isNotEmpty() }
            // The server records exactly one recovery request, for the typed name.
            assertEquals(listOf("reader@example.org"), server.passwordRecoveries())
            assertEquals("The instructions to set a new password went to reader@example.org",
                form.findViewById<TextView>(R.id.recovery_status).text.toString())
        }
    }

    @Test
    fun recoveryAsksForAUserNameAndTellsOfOneTheServerLacks() {
        withStandIn { server ->
            val form = openSignInForm(MainSteps.startSignedIn(server))
            form.findViewById<View>(R.id.forgot_password).performClick()
            val field = form.findViewById<TextInputLayout>(R.id.recovery_user_name)
            field.editText!!.setText("  ")
            // A blank recovery name is refused on the form, with no request.
            form.findViewById<View>(R.id.recover_password).performClick()
            assertEquals("Enter your user name", field.error.toString())
            field.editText!!.setText("someone@example.org")
            // An unknown name reaches the server, which sends nothing, and the form reports that.
            form.findViewById<View>(R.id.recover_password).performClick()
            waitFor { form.findViewById<TextView>(R.id.recovery_status).text.isNotEmpty() }
            assertEquals("No instructions could be sent for this user name", form.findViewById<TextView>(R.id.recovery_status).text.toString())
            assertEquals(listOf<String>(), server.passwordRecoveries())
        }
    }
}
