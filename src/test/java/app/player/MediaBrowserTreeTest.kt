/*
 * Checks the browse tree that MediaPlaybackService gives a MediaBrowserCompat client. First an
 * issue is picked in the calendar and waited on until fully downloaded, so the library has
 * something to list. The service is built with Robolectric and its binder registered for the
 * browser-service intent before connect(), because the browser binds through that intent.
 * children() turns the asynchronous subscription into a returned list by polling a local set in
 * its callback.
 */
package app.player

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import android.content.ComponentName
import android.content.Intent
import android.support.v4.media.MediaBrowserCompat
import androidx.media.MediaBrowserServiceCompat
import app.di4.AppContainer
import app.media.MediaPlaybackService
import com.evsanor.pressreader.android.oem.MainSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import server.JdkXmlShadow
import server.StandInServer

/** The player service's browse tree, as a media browser (a car or watch) sees it: the root's sections and a section's issues. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
class MediaBrowserTreeTest {

    @Before
    fun newDevice() = MainSteps.newDevice()

    /**
     * Gives null if the wait ends before onChildrenLoaded has run; callers then fail on !!.
     */
    private fun children(browser: MediaBrowserCompat, parentId: String): List<MediaBrowserCompat.MediaItem>? {
        var loaded: List<MediaBrowserCompat.MediaItem>? = null
        browser.subscribe(parentId, object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) { loaded = children }
        })
        waitFor { loaded != null }
        return loaded
    }

    @Test
    fun theRootListsTheSectionsAndDownloadedListsTheLibrarysIssue() {
        val server = StandInServer.start()
        try {
            val main = MainSteps.startSignedIn(server)
            MainSteps.pickInCalendar(main, "Le Courrier du Nord", "12")
            // The library's first item, or null while the library is still empty.
            val issue = { AppContainer.current().getLibrary().getItems().firstOrNull() }
            waitFor { issue()?.isFullyDownloaded == true }
            val app = RuntimeEnvironment.getApplication()
            val service = Robolectric.buildService(MediaPlaybackService::class.java).create().get()
            val component = ComponentName(app, MediaPlaybackService::class.java)
            // Robolectric answers a bindService for this intent and component with this binder, so
            // the browser reaches the service built above.
            Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component), component,
                service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
            var connected = false
            // The connected flag is set from the callback; null passes no root hints.
            val browser = MediaBrowserCompat(app, component, object : MediaBrowserCompat.ConnectionCallback() {
                override fun onConnected() { connected = true }
            }, null)
            browser.connect()
            waitFor { connected }
            assertTrue(connected)

            val sections = children(browser, browser.root)!!
            // The root's sections must come in this exact order. Index 4 is id_downloaded, whose
            // title is checked next.
            assertEquals(listOf("id_top_publications", "id_magazines", "id_newspapers", "id_my_library", "id_downloaded", "id_recent"), sections.map { it.mediaId })
            assertEquals("Downloaded", sections[4].description.title.toString())

            val downloaded = children(browser, "id_downloaded")!!
            assertEquals(listOf("Le Courrier du Nord"), downloaded.map { it.description.title.toString() })
            // single() also fails if the downloaded section lists more than one item.
            assertTrue(downloaded.single().isPlayable)
        } finally {
            server.stop()
        }
    }
}
