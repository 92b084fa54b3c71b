/*
 * Tests PublicationDetailsFragment for title 9a01 inside Main's router, with a Service saved
 * against StandInServer and DownloadService bound through Robolectric. The menu test taps the
 * toolbar's more button and picks the single item. The follow test stops the server first so that
 * the follow request fails, then waits for a new dialog.
 */
package app.localstore

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.di4.AppContainer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.downloading.DownloadService
import com.evsanor.pressreader.android.oem.Main
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.StandInServer

/**
 * The more button of a publication's details opens its menu; picking "read by date" closes the menu for the dates.
 * A follow the server does not take shows its error in a dialog.
 */
@RunWith(RobolectricTestRunner::class)
class PublicationDetailsFragmentTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Opens the details of the stand-in's title 9a01 in the main router. */
    private fun openDetails(server: StandInServer): PublicationDetailsFragment {
        val container = AppContainer.current()
        // The service is saved, refreshed and selected, so the app's requests go to the server
        // root before the subscription store is refreshed for 9a01.
        Service().apply { name = "standin"; url = server.root(); userName = "reader"; activationNumber = "A-1" }.save()
        container.serviceManager.refresh()
        container.serviceManager.selectService("standin", false)
        container.subscriptionStore.refresh("9a01").blockingGet()
        val downloads = Robolectric.buildService(DownloadService::class.java).create().get()
        // The created DownloadService's binder is registered so that Robolectric returns it when
        // the app binds to that component.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownloadService::class.java), downloads.onBind(Intent()))
        val main = Robolectric.buildActivity(Main::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val details = PublicationDetailsFragment.newInstance(android.os.Bundle().apply { putString("new_order_cid", "9a01") })
        main.routerFragment.pushFragment(details)
        ShadowLooper.idleMainLooper()
        return details
    }

    @Test
    fun moreButtonOpensTheMenu() {
        val server = StandInServer.start()
        val details = openDetails(server)

        details.requireView().findViewById<View>(R.id.publication_details_toolbar_more).performClick()
        ShadowLooper.idleMainLooper()
        // contentLoader is the menu the more button opens; its only item must be read-by-date.
        val menu = details.contentLoader!!
        assertTrue(menu.isShowing)
        assertEquals(app.getString(R.string.read_newspaper_by_date), details.menuItems.single().title)

        // Clicking position 0 picks that item, which is expected to dismiss the menu.
        menu.listView!!.performItemClick(null, 0, 0)
        ShadowLooper.idleMainLooper()
        assertFalse(menu.isShowing)
        server.stop()
    }

    @Test
    fun failedFollowShowsTheServerError() {
        val server = StandInServer.start()
        val details = openDetails(server)
        val followed = details.viewModel.favoriteStatus.value!!.isFavorite
        server.stop()

        // The dialog already showing is kept so the wait loop can tell when a newer one appears.
        val earlier = ShadowDialog.getLatestDialog()
        details.followButton!!.performClick()
        // At most 300 rounds of a 50 ms sleep plus looper idling, about 15 s; once a different
        // dialog is latest, the remaining rounds do nothing.
        repeat(300) { if (ShadowDialog.getLatestDialog() === earlier) { Thread.sleep(50); ShadowLooper.idleMainLooper() } }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.error_connection), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // A failed follow must leave the favourite state as it was before the click.
        assertEquals(followed, details.viewModel.favoriteStatus.value!!.isFavorite)
    }
}
