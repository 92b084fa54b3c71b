/*
 * Tests My Library's downloads against a StandInServer. An issue of a free title is ordered by
 * picking a day in its calendar. The tests then read the app's library from AppContainer, My
 * Library's list, the downloaded files and the notification setup. One test clears
 * NotificationPermissionState before start-up to see the permission request. Another turns on the
 * Wi-Fi only preference to see the download held until the reader proceeds in a dialog, restoring
 * the preference in a finally block.
 */
package app.ui

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import androidx.recyclerview.widget.RecyclerView
import app.di4.AppContainer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.MainSteps
import di.MyLibraryComponentHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.JdkXmlShadow
import server.StandInServer
import android.Manifest
import android.content.DialogInterface
import android.widget.CheckBox
import android.app.NotificationManager
import org.robolectric.Shadows
import util.NotificationPermissionState
import java.util.zip.ZipFile

/** My Library's "My downloads": the issues in the app's library, their download and its notifications. */
@RunWith(RobolectricTestRunner::class)
class MyLibraryTest {

    @Before
    fun newDevice() = MainSteps.newDevice()

    /** A signed-in device's start screen, on which the reader picked an issue of the free title in its calendar. */
    private fun orderFreeIssue(server: StandInServer): Main {
        val main = MainSteps.startSignedIn(server)
        // Picks the day labelled 12 in the calendar of the title named Le Courrier du Nord.
        MainSteps.pickInCalendar(main, "Le Courrier du Nord", "12")
        return main
    }

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun anIssueOrderedFromTheCalendarShowsUnderMyDownloads() {
        val server = StandInServer.start()
        try {
            val main = orderFreeIssue(server)
            waitFor { AppContainer.current().getLibrary().getItems().isNotEmpty() }

            MainSteps.tapTab(main, "My Library")
            val shown = { (main.routerFragment.fragments.last() as? MyLibraryFragment)?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.let(MainSteps::text).orEmpty() }
            waitFor { "Le Courrier du Nord" in shown() }
            // Only the heading and title texts are kept. Taking the first two requires My
            // downloads to come before the issue, ahead of any Saved articles heading.
            assertEquals(listOf("My downloads", "Le Courrier du Nord"), shown().filter { it in listOf("My downloads", "Le Courrier du Nord", "Saved articles") }.take(2))
        } finally {
            server.stop()
        }
    }

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun anOrderedIssueIsDownloadedForReadingOffline() {
        val server = StandInServer.start()
        try {
            orderFreeIssue(server)
            val library = AppContainer.current().getLibrary()
            waitFor { library.getItems().isNotEmpty() }
            val issue = library.getItems().first()
            // My Library reads the library again on each of its changes: the library keeps the item whose download runs.
            MyLibraryComponentHolder.getComponent()!!.getViewModel().createItemsObservable().blockingGet()
            assertSame(issue, library.getItems().single())
            waitFor { issue.isFullyDownloaded && issue.getPagesFile().exists() && issue.getPdfFile().exists() }

            assertTrue(issue.isFullyDownloaded)
            // The first four bytes of the PDF file must be the PDF header.
            assertEquals("%PDF", issue.getPdfFile().readBytes().copyOf(4).decodeToString())
            ZipFile(issue.getPagesFile()).use { assertNotNull(it.getEntry("p1.png")) }
            val notifications = MainSteps.downloads.getSystemService(NotificationManager::class.java)
            assertNotNull(notifications.getNotificationChannel("com.evsanor.pressreader.android.channel_download"))
        } finally {
            server.stop()
        }
    }

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun theStartScreenAsksLeaveToPostNotifications() {
        // The flag is cleared before Main starts so that the start screen's permission request is
        // made in this test.
        NotificationPermissionState.requested = false
        val server = StandInServer.start()
        try {
            val main = MainSteps.startSignedIn(server)

            assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), Shadows.shadowOf(main).lastRequestedPermission?.requestedPermissions?.toList())
        } finally {
            server.stop()
        }
    }

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun overMobileDataWithWifiOnlyOnAnOrderedIssueWaitsUntilTheReaderLetsItDownload() {
        val server = StandInServer.start()
        val settings = AppContainer.current().appState.preferences
        try {
            // commit writes at once, so the preference holds before the app starts and orders the
            // issue.
            settings.edit().putBoolean("data_access_wifi", true).commit()
            val main = orderFreeIssue(server)
            val item = { AppContainer.current().getLibrary().getItems().firstOrNull() }
            // The download service marks the item pending once it is in the library.
            waitFor { item()?.isDownloadPending == true }
            // About two seconds of sleeping and running the main looper give a wrongly started
            // download time to show, before checking that it is still only pending.
            repeat(20) { Thread.sleep(100); ShadowLooper.idleMainLooper() }
            assertTrue(item()!!.isDownloadPending && !item()!!.isDownloadRequested)

            main.routerFragment.handleBack()
            // Picking the same day again brings up the mobile data prompt for the pending issue.
            MainSteps.pickInCalendar(main, "Le Courrier du Nord", "12")
            val prompt = MainSteps.shownAlert()!!
            assertEquals(listOf("Download over mobile data?", "Cancel", "Proceed"), MainSteps.text(prompt.window!!.decorView).filter { it.isNotEmpty() }.distinct())
            prompt.findViewById<CheckBox>(R.id.checkbox)!!.performClick()
            // The positive button is Proceed; after it the download must be requested and finish.
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitFor { item()!!.isDownloadRequested && item()!!.isFullyDownloaded }
            assertTrue(item()!!.isFullyDownloaded)
        } finally {
            settings.edit().putBoolean("data_access_wifi", false).commit()
            server.stop()
        }
    }
}
