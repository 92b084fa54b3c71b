package app.account

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account2.AuthorizationController
import app.account5.AccountFragment
import app.di4.AppContainer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.MainSteps
import com.google.android.material.textfield.TextInputLayout
import modules.ComponentRegistry
import org.junit.Assert.assertEquals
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

/** Several services of one account: the account list, adding a service, switching between them, the service chooser. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
class ServicesTest {

    /**
     * Runs before each test, so every test starts from the device state MainSteps.newDevice sets
     * up rather than from what the previous test left.
     */
    @Before
    fun setUp() {
        MainSteps.newDevice()
    }

    /**
     * The server is stopped in finally, so a failed assertion or a timed-out wait inside block
     * still releases it before the next test starts its own.
     */
    private fun withStandIn(block: (StandInServer) -> Unit) {
        val server = StandInServer.start()
        try {
            block(server)
        } finally {
            server.stop()
        }
    }

    /** The rows of the account list, laid out: each row's title. */
    private fun rows(list: RecyclerView): List<View> {
        // Nothing draws under Robolectric, and a RecyclerView creates its row views only during
        // layout. Measuring with 0 (an unspecified spec) and laying out at 1000 by 2000 pixels
        // makes the rows exist, so childCount is not left at zero.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // childCount counts only attached rows, not adapter items: a row that falls outside the
        // 2000 pixel height is not returned.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Every row must hold an R.id.title TextView; a row without one throws when its text is read.
     */
    private fun titles(list: RecyclerView) = rows(list).map { it.findViewById<TextView>(R.id.title).text.toString() }

    /**
     * single throws when no row or more than one row shows the title, so this lookup also checks
     * that the title is unique.
     */
    private fun row(list: RecyclerView, title: String) = rows(list).single { it.findViewById<TextView>(R.id.title).text == title }

    /** Goes on from the sign-in step that is open to its form, and signs in there with the stand-in's account. */
    private fun signInOnForm(main: Main) {
        // Idling first lets the sign-in step queued by the caller's click be added before the
        // routers are searched.
        ShadowLooper.idleMainLooper()
        // The step may sit on the dialog router or the main router, so both are searched; last
        // takes the most recently added one.
        val step = (main.dialogRouterFragment.fragments + main.routerFragment.fragments).filterIsInstance<SignInFragment>().last()
        // findViewsWithText matches views whose text contains "Sign in", ignoring case; only one
        // Button among them may match, or single throws.
        ArrayList<View>().also { step.requireView().findViewsWithText(it, "Sign in", View.FIND_VIEWS_WITH_TEXT) }
            .filterIsInstance<Button>().single().performClick()
        // Idle again so the form fragment opened by the click is attached before it is looked up.
        ShadowLooper.idleMainLooper()
        val form = (main.dialogRouterFragment.fragments + main.routerFragment.fragments).filterIsInstance<AuthorizationController>().last().requireView()
        // This login is the same one the tests later pass to server.signedInServices.
        form.findViewById<TextInputLayout>(R.id.login_layout).editText!!.setText("reader@example.org")
        form.findViewById<TextInputLayout>(R.id.password_layout).editText!!.setText("harbour-bridge-12")
        // The click only submits the form; each caller waits on its own condition for the result.
        form.findViewById<View>(R.id.sign_in).performClick()
    }

    /**
     * Returns null while no alert is shown, so callers poll it inside waitFor until it has the
     * content they expect.
     */
    private fun latestDialog() = MainSteps.shownAlert()

    @Test
    fun aSecondServiceIsAddedFromTheAccountListAndTakenThere() {
        // The second service is added to the server before the app starts, so the account has two
        // services while the device is signed in to only one.
        withStandIn { server ->
            server.addAccountService("camdenweekly", "Camden Weekly")
            val main = MainSteps.startSignedIn(server)
            val account = MainSteps.openAccount(main)
            val list = account.requireView().findViewById<RecyclerView>(R.id.account_list)
            // Before the add, the list shows the current service followed by the entry for adding
            // an account.
            waitFor { titles(list) == listOf("Camden News", "Add an account") }
            row(list, "Add an account").performClick()
            signInOnForm(main)
            // the account's other service is the one not yet signed in on the device: no choice to make; the app
            // goes back to its start screen
            waitFor { main.routerFragment.fragments.none { it is AccountFragment } }
            // Both services are now signed in on the server, the first one ahead of the one just
            // added.
            assertEquals(listOf("camdennews", "camdenweekly"), server.signedInServices("reader@example.org"))
            // The account screen closed after sign-in, so it is opened again to read the new list.
            val again = MainSteps.openAccount(main)
            val accounts = again.requireView().findViewById<RecyclerView>(R.id.account_list)
            waitFor { titles(accounts) == listOf("Camden News", "Camden Weekly", "Add an account") }
            assertEquals(listOf("Camden News", "Camden Weekly", "Add an account"), titles(accounts))
            // Adding the second service does not switch to it: the screen still names the first
            // service as current.
            assertEquals("Camden News", again.requireView().findViewById<TextView>(R.id.account_service).text.toString())
            row(accounts, "Camden Weekly").performClick()
            // the app goes back to its start screen, for the service taken
            waitFor { main.routerFragment.fragments.none { it is AccountFragment } }
            // The switch is checked through the app's service manager as well as on screen.
            assertEquals("camdenweekly", AppContainer.current().serviceManager.getCurrentService().name)
            val switched = MainSteps.openAccount(main).requireView()
            assertEquals("Camden Weekly", switched.findViewById<TextView>(R.id.account_service).text.toString())
            val list2 = switched.findViewById<RecyclerView>(R.id.account_list)
            // Three rows means both services plus the add entry.
            waitFor { rows(list2).size == 3 }
            // Only the current service's row is selected: after the switch, Camden Weekly in
            // second place is selected and Camden News is not.
            assertEquals(listOf(false, true), rows(list2).take(2).map { it.isSelected })
        }
    }

    @Test
    fun signingInToAnAccountOfTwoServicesAsksWhichOne() {
        withStandIn { server ->
            server.addAccountService("camdenweekly", "Camden Weekly")
            // a device that has not signed in yet
            ComponentRegistry.coreComponent!!.cacheManager().registerDevice(server.root(), AppContainer.current().environmentConfig.defaultServiceName)
            // Refreshed before Main is built, so the activity starts from the registration just
            // made.
            AppContainer.current().serviceManager.refresh()
            val main = Robolectric.buildActivity(Main::class.java).setup().get()
            ShadowLooper.idleMainLooper()
            MainSteps.toStartScreen(main)
            // The sign-in flow is opened directly rather than by tapping a control.
            main.onSignInRequested()
            signInOnForm(main)
            // The chooser counts as ready once its list holds the account's two services.
            waitFor { latestDialog()?.listView?.adapter?.count == 2 }
            val chooser = latestDialog()!!
            assertEquals(listOf("Camden News", "Camden Weekly"), (0 until 2).map { chooser.listView.adapter.getItem(it).toString() })
            // The row view is null and the position and id are both 1, which picks the second
            // entry, Camden Weekly.
            chooser.listView.performItemClick(null, 1, 1)
            waitFor { server.signedInServices("reader@example.org").isNotEmpty() }
            // Only the chosen service is signed in; Camden News is not.
            assertEquals(listOf("camdenweekly"), server.signedInServices("reader@example.org"))
        }
    }

    @Test
    fun addingAServiceWhenAllOfTheAccountsAreSignedInTellsSo() {
        withStandIn { server ->
            val main = MainSteps.startSignedIn(server)
            val account = MainSteps.openAccount(main)
            val list = account.requireView().findViewById<RecyclerView>(R.id.account_list)
            waitFor { titles(list).contains("Add an account") }
            row(list, "Add an account").performClick()
            signInOnForm(main)
            // The wait ends once an alert with a message view is showing.
            waitFor { latestDialog()?.findViewById<TextView>(android.R.id.message) != null }
            assertEquals("This account is already signed in on this device.",
                latestDialog()!!.findViewById<TextView>(android.R.id.message)!!.text.toString())
            latestDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Dismissing the alert leaves the server with just the one signed-in service and the
            // app with one service.
            assertEquals(listOf("camdennews"), server.signedInServices("reader@example.org"))
            assertEquals(1, AppContainer.current().serviceManager.getServices().size)
        }
    }

    @Test
    fun theAccountScreenOfNoServiceOffersSignInWhileAnotherIsSignedIn() {
        withStandIn { server ->
            val main = MainSteps.startSignedIn(server)
            // as a page's "showAccount" opens it when the current service is not active
            val navigation = AppContainer.current().billingClient
            // createServiceFragment(null) builds the account screen for no service; the fragment
            // is added to the main router under the key that getFragmentKey gives it.
            val screen = navigation.createServiceFragment(null)
            main.routerFragment.add(screen, navigation.getFragmentKey(screen))
            // Idle so the fragment's view is created before it is read.
            ShadowLooper.idleMainLooper()
            val view = screen.requireView()
            assertEquals("Not registered", view.findViewById<TextView>(R.id.account_status).text.toString())
            assertEquals(View.VISIBLE, view.findViewById<View>(R.id.sign_in_button).visibility)
            // The sign-out button is absent from the view hierarchy altogether, not merely hidden,
            // so findViewById returns null.
            assertEquals(null, view.findViewById<View>(R.id.sign_out_button))
        }
    }
}
