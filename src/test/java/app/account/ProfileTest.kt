package app.account

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import account.ui.AccountDetailsFragment
import android.app.Activity
import android.content.Intent
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.ListView
import android.widget.TextView
import app.account5.AccountFragment
import app.di4.AppContainer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.SessionManager
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.MainSteps
import com.evsanor.pressreader.android.providers.PressReaderFileProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import server.JdkXmlShadow
import server.StandInServer

/** The account's profile, from the account screen's "Profile". */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileTest {

    @Before
    fun setUp() {
        MainSteps.newDevice()
    }

    private fun withStandIn(block: (StandInServer) -> Unit) {
        val server = StandInServer.start()
        try {
            block(server)
        } finally {
            server.stop()
        }
    }

    /** Opens the account screen (More, then Account), then its "Profile". */
    private fun openProfile(main: Main): View {
        // Opens the account screen, then taps its profile button.
        MainSteps.openAccount(main).requireView()
            .findViewById<View>(R.id.account_details_button).performClick()
        ShadowLooper.idleMainLooper()
        val view = main.routerFragment.fragments.filterIsInstance<AccountDetailsFragment>().single().requireView()
        // The profile fills in asynchronously, so the test waits for the name before reading any
        // field.
        waitFor { view.findViewById<TextView>(R.id.account_details_name).text.isNotEmpty() }
        return view
    }

    @Test
    fun theProfileShowsTheAccountAndKeepsItsEmailChoiceAndPhoto() {
        withStandIn { server ->
            val main = MainSteps.startSignedIn(server)
            val profile = openProfile(main)
            assertEquals("Ann Reader", profile.findViewById<TextView>(R.id.account_details_name).text.toString())
            assertEquals("reader@example.org", profile.findViewById<TextView>(R.id.account_details_email).text.toString())
            // Tapping the news digest box sends the choice, and the server then records only that
            // one.
            profile.findViewById<CheckBox>(R.id.consent_news_digest).performClick()
            waitFor { server.emailChoices("reader@example.org").isNotEmpty() }
            assertEquals(listOf("newsDigest"), server.emailChoices("reader@example.org"))

            // the host's part: the device's storage as the app's own folder, the file provider the camera writes through,
            // and the camera
            SessionManager.init(RuntimeEnvironment.getApplication())
            // Registers the app's file provider under its authority with uri grants, so the
            // camera's output uri can be opened for writing below.
            Robolectric.buildContentProvider(PressReaderFileProvider::class.java).create(ProviderInfo().apply {
                authority = "com.evsanor.camdennews.android.fileprovider"
                grantUriPermissions = true
            })
            profile.findViewById<View>(R.id.account_avatar).performClick()
            ShadowLooper.idleMainLooper()
            // The avatar tap shows a popup menu whose first item is Take photo. Robolectric keeps
            // the latest popup window so its list can be clicked.
            val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
            assertEquals("Take photo", menu.adapter.getItem(0).toString())
            menu.performItemClick(menu.adapter.getView(0, null, menu), 0, menu.adapter.getItemId(0))
            // No camera runs; the test reads the intent the app started for a result.
            val camera = shadowOf(main).nextStartedActivityForResult
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
            val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            // Writes a small red JPEG to the output uri, as a camera would, before reporting
            // RESULT_OK.
            main.contentResolver.openOutputStream(output)!!.use {
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it)
            }
            // Delivering the result makes the app send the photo; the test waits until the server
            // holds an avatar for the account.
            shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, Intent())
            waitFor { server.avatar("reader@example.org") != null }
            assertNotNull(server.avatar("reader@example.org"))
        }
    }

    @Test
    fun anEmailChoiceTheServerDidNotTakeGoesBack() {
        // This test starts and stops the server itself, because it must stop it midway.
        val server = StandInServer.start()
        val profile = openProfile(MainSteps.startSignedIn(server))
        // the server is out of reach
        server.stop()
        val promo = profile.findViewById<CheckBox>(R.id.consent_promo)
        promo.performClick()
        // The box checks at once on tap, then goes back to unchecked once the request fails.
        assertTrue(promo.isChecked)
        waitFor { !promo.isChecked }
        assertFalse(promo.isChecked)
    }

    @Test
    fun signingThisDeviceOutFromTheProfileEndsItsActivation() {
        withStandIn { server ->
            val main = MainSteps.startSignedIn(server)
            // Deauthorizing from the profile closes it, removes the account's activations and
            // leaves one device account.
            openProfile(main).findViewById<View>(R.id.account_deauthorize).performClick()
            waitFor { main.routerFragment.fragments.none { it is AccountDetailsFragment } }
            assertTrue(main.routerFragment.fragments.none { it is AccountDetailsFragment })
            assertEquals(listOf<String>(), server.devices("reader@example.org"))
            assertTrue(AppContainer.current().serviceManager.getServices().single().isDeviceAccount)
        }
    }
}
