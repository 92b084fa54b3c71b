package app.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di4.AppContainer
import app.localstore.LocalStoreHubFragment
import app.localstore.PublicationDetailsFragment
import app.localstore.PublicationsHubFragment
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.MainSteps
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.evsanor.pressreader.android.view.CalendarView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.JdkXmlShadow
import server.StandInServer

/** My Library's "My downloads": the issues in the app's library. */
@RunWith(RobolectricTestRunner::class)
class MyLibraryTest {

    @Before
    fun newDevice() = MainSteps.newDevice()

    private fun text(view: View): List<String> =
        if (view is TextView) listOf(view.text.toString()) else if (view is ViewGroup) (0 until view.childCount).flatMap { text(view.getChildAt(it)) } else emptyList()

    private fun waitFor(condition: () -> Boolean) = repeat(80) { if (!condition()) { Thread.sleep(100); ShadowLooper.idleMainLooper() } }

    /** The title's cover cell on the start screen's hub, its row scrolled into view. */
    private fun cover(main: Main, title: String): ThumbnailView {
        val hub = (main.routerFragment.fragments.single() as LocalStoreHubFragment).fragments.single() as PublicationsHubFragment
        waitFor { hub.sectionsList!!.childCount > 0 }
        val list = hub.sectionsList!!
        return (0 until list.adapter!!.itemCount).firstNotNullOf { position ->
            list.scrollToPosition(position)
            ShadowLooper.idleMainLooper()
            cells(list.findViewHolderForAdapterPosition(position)!!.itemView).firstOrNull { text(it) == listOf(title) }
        }
    }

    private fun cells(view: View): List<ThumbnailView> =
        if (view is ThumbnailView) listOf(view) else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { cells(group.getChildAt(it)) } }.orEmpty()

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun anIssueOrderedFromTheCalendarShowsUnderMyDownloads() {
        val server = StandInServer.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            MainSteps.signIn(server)
            val main = Robolectric.buildActivity(Main::class.java).setup().get()
            MainSteps.toStartScreen(main)

            cover(main, "Le Courrier du Nord").performClick()
            ShadowLooper.idleMainLooper()
            val details = main.routerFragment.fragments.last() as PublicationDetailsFragment
            details.moreButton!!.performClick()
            details.contentLoader!!.listView!!.performItemClick(null, 0, 0)
            val calendar = Shadows.shadowOf(app).latestPopupWindow.contentView as CalendarView
            val days = { ArrayList<View>().also { calendar.findViewsWithText(it, "12", View.FIND_VIEWS_WITH_TEXT) }.filter { it.isClickable && text(it) == listOf("12") } }
            waitFor { days().isNotEmpty() }
            days().single().performClick()
            waitFor { AppContainer.current().getLibrary().getItems().isNotEmpty() }

            var tab: View = ArrayList<View>().also { main.navigationBar.findViewsWithText(it, "My Library", View.FIND_VIEWS_WITH_TEXT) }.single()
            while (!tab.isClickable) tab = tab.parent as View
            tab.performClick()
            val shown = { (main.routerFragment.fragments.last() as? MyLibraryFragment)?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.let(::text).orEmpty() }
            waitFor { "Le Courrier du Nord" in shown() }
            assertEquals(listOf("My downloads", "Le Courrier du Nord"), shown().filter { it in listOf("My downloads", "Le Courrier du Nord", "Saved articles") }.take(2))
        } finally {
            server.stop()
        }
    }
}
