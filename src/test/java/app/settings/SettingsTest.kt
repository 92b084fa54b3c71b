package app.settings

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account4.LogUploadAction
import app.account4.UploadAuth
import app.di4.AppContainer
import app.ui.support.CustomerServiceFragment
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.MainSteps
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.JdkXmlShadow
import server.StandInServer
import settings.SettingsFragment
import timber.log.Timber
import web.WebFragment
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The settings the More tab opens: their choices, the customer service and the web pages they open. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
class SettingsTest {

    @Before
    fun newDevice() = MainSteps.newDevice()

    /** Signs in, starts Main and taps the More tab. */
    private fun settings(server: StandInServer): Pair<Main, SettingsFragment> {
        val main = MainSteps.startSignedIn(server)
        MainSteps.tapTab(main, "More")
        ShadowLooper.idleMainLooper()
        return main to main.routerFragment.fragments.last() as SettingsFragment
    }

    /** Picks the choice of the dialog on screen. */
    private fun pick(which: Int) {
        val list = MainSteps.shownAlert()!!.listView
        list.performItemClick(list.adapter.getView(which, null, list), which, which.toLong())
        ShadowLooper.idleMainLooper()
    }

    private fun tap(screen: SettingsFragment, id: Int) {
        screen.requireView().findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theSettingsListTheirChoicesAndAPickedOneShowsItsNewDescription() {
        val server = StandInServer.start()
        try {
            val (main, screen) = settings(server)
            val theme = screen.requireView().findViewById<OptionView>(R.id.selected_option)
            assertEquals(listOf("Theme", "System default: light or dark as the device is set"), MainSteps.text(theme))
            val list = screen.requireView().findViewById<RecyclerView>(R.id.settings_list)
            assertEquals(listOf("Screen sleep", "System setting \u22c5 The screen sleeps as the device is set.",
                "Downloads", "Wi-Fi and mobile data \u22c5 Issues download over Wi-Fi and over mobile data."), MainSteps.text(list))

            // The theme's dialog: Dark is stored and described.
            theme.performClick()
            pick(1)
            assertEquals("Dark: light text on a dark background", theme.getDescription().toString())
            assertEquals(1, AppContainer.current().appState.theme)

            // A row of the list opens the option picker, whose dialog stores the choice; the list shows it on return.
            list.getChildAt(0).performClick()
            ShadowLooper.idleMainLooper()
            val picker = main.routerFragment.fragments.last() as OptionPickerFragment
            picker.requireView().findViewById<View>(R.id.info_panel).performClick()
            pick(2)
            assertEquals("While you read, the screen stays on for the time chosen.",
                picker.requireView().findViewById<TextView>(R.id.option_description).text.toString())
            assertEquals(300_000L, AppContainer.current().appState.postponeSleep)
            back(main)
            // The row is bound again (its old view may stay while the change animates).
            val shown = "5 minutes \u22c5 While you read, the screen stays on for the time chosen."
            waitFor { shown in MainSteps.text(list) }
            assertEquals(true, shown in MainSteps.text(list))
        } finally {
            server.stop()
        }
    }

    @Test
    fun customerServiceAndTheWebPagesOpenFromTheSettings() {
        val server = StandInServer.start()
        try {
            val (main, screen) = settings(server)
            tap(screen, R.id.settings_customer_service)
            val service = main.routerFragment.fragments.last() as CustomerServiceFragment
            assertEquals("help@camdennews.example", service.requireView().findViewById<TextView>(R.id.customer_service_email).text.toString())
            back(main)

            // The service's contact page, on the stand-in, and a legal page of the configuration open in the web viewer.
            tap(screen, R.id.settings_contact_us)
            assertEquals(server.root() + "contactus", shadowOf(loaded(main)).lastLoadedUrl)
            back(main)
            tap(screen, R.id.settings_terms)
            assertEquals(AppContainer.current().appConfiguration.legal.termsOfUseUrl, shadowOf(loaded(main)).lastLoadedUrl)
        } finally {
            server.stop()
        }
    }

    @Test
    fun sendFeedbackUploadsTheDaysLogThenOpensTheMailWithItsAddress() {
        val server = StandInServer.start()
        try {
            val (main, screen) = settings(server)
            // The device's log of the day holds a warning (the app's log tree writes it in the background).
            val line = "The feedback test's warning " + System.nanoTime()
            val today = File(AppContainer.current().appContext.filesDir, "logs/log-" + SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()) + ".txt")
            // This device's log: the earlier tests' warnings (the process's log folder stays) are gone.
            today.delete()
            Timber.w(line)
            repeat(300) { if (!today.exists() || line !in today.readText()) Thread.sleep(100) }

            tap(screen, R.id.settings_feedback)
            var mail: Intent? = null
            repeat(300) {
                while (mail == null) mail = (shadowOf(main).nextStartedActivity ?: break).takeIf { it.action == Intent.ACTION_SENDTO }
                if (mail == null) { Thread.sleep(100); ShadowLooper.idleMainLooper() }
            }

            // The stand-in holds the log, from the signed-in reader, under the token it gave; the mail names its address.
            val log = server.uploadedLogs().single()
            assertEquals("reader@example.org", log[0])
            assertEquals(today.name, log[1])
            assertTrue(line in log[2])
            assertTrue(mail!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains(server.root() + "v1/upload/1"))
        } finally {
            server.stop()
        }
    }

    /** The log upload's rules: the token is checked before any upload, and an upload the server doesn't take fails. */
    @Test
    fun theLogUploadNeedsAValidTokenAndTheServersAddressForTheLog() {
        val server = StandInServer.start()
        try {
            MainSteps.signIn(server)
            val log = File.createTempFile("log", ".txt").apply { writeText("E/Test: a line\n"); deleteOnExit() }
            // An expired token: refused before the upload.
            UploadAuth.accessToken = "token-of-yesterday"
            UploadAuth.expiresOn = System.currentTimeMillis() / 1000 - 1
            assertEquals("Cannot get access token to upload logs",
                assertThrows(Exception::class.java) { LogUploadAction(UploadAuth(), log)(JsonObject()) }.message)
            // A token the server did not give: no address comes back, which is the upload's failure.
            UploadAuth.expiresOn = System.currentTimeMillis() / 1000 + 60
            assertEquals("Error uploading file", assertThrows(IOException::class.java) { LogUploadAction(UploadAuth(), log)(JsonObject()) }.message)
            // No file at all is the same failure.
            assertThrows(IOException::class.java) { UploadAuth().upload(UploadAuth.accessToken, null) }
            assertTrue(server.uploadedLogs().isEmpty())
        } finally {
            UploadAuth.accessToken = ""
            UploadAuth.expiresOn = 0
            server.stop()
        }
    }

    /** Back, as the main router takes it: the top screen goes. */
    private fun back(main: Main) {
        main.routerFragment.handleBack()
        ShadowLooper.idleMainLooper()
    }

    private fun loaded(main: Main): WebView = (main.routerFragment.fragments.last() as WebFragment).requireView() as WebView
}
