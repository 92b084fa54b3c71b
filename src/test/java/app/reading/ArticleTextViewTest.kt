package app.reading

import android.content.ClipboardManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.account4.AccountRequests
import app.account4.CollectionsApi
import app.ads2.ActiveServiceHolder
import app.di4.AppContainer
import app.ui.MyLibraryFragment
import app.ui.overlay.ContextMenuDialog
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.net.RestRequest
import com.evsanor.pressreader.android.oem.MainSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import reading.ArticleFragment
import server.JdkXmlShadow
import server.StandInServer

/** The text view of an article. */
@RunWith(RobolectricTestRunner::class)
class ArticleTextViewTest {

    @Before
    fun newDevice() = MainSteps.newDevice()

    private fun waitFor(condition: () -> Boolean) = repeat(150) { if (!condition()) { Thread.sleep(100); ShadowLooper.idleMainLooper() } }

    @Test
    @Config(shadows = [JdkXmlShadow::class])
    fun aSavedArticleTappedInMyLibraryShowsItsTitleAndText() {
        val server = StandInServer.start()
        try {
            val main = MainSteps.startSignedIn(server)
            // The reader saved the article to read later before.
            val service = AppContainer.current().serviceManager.getCurrentService()
            RestRequest(service, "v1/articles/281001/collections/")
                .apply { body = CollectionsApi.buildCollectionsBody(setOf("readlater")).toString() }.put().blockingGet()

            // My Library lists the saved articles of the account's social profile, which the app loads at sign-in; the
            // tests share one process, where a load left by an earlier test can stand in its place, so it is loaded here.
            AccountRequests.fetchUserInfo(ActiveServiceHolder.getActiveService()).blockingGet()
            var tab: View = ArrayList<View>().also { main.navigationBar.findViewsWithText(it, "My Library", View.FIND_VIEWS_WITH_TEXT) }.single()
            while (!tab.isClickable) tab = tab.parent as View
            tab.performClick()
            val list = { (main.routerFragment.fragments.last() as? MyLibraryFragment)?.view?.findViewById<RecyclerView>(R.id.recycler_view) }
            val rows = { ArrayList<View>().also { list()?.findViewsWithText(it, "Harbour bridge reopens after repairs", View.FIND_VIEWS_WITH_TEXT) } }
            waitFor { rows().isNotEmpty() }
            var row: View = rows().first()
            while (!row.isClickable) row = row.parent as View
            row.performClick()

            val article = { main.routerFragment.fragments.last() as? ArticleFragment }
            waitFor { article()?.view != null }
            val shown = MainSteps.text(article()!!.requireView()).filter { it.isNotEmpty() }
            assertEquals(
                listOf(
                    "Harbour bridge reopens after repairs", "Traffic returns to the east bank", "Ann Hale",
                    "The harbour bridge reopened on Friday morning after six weeks of repairs.",
                    "Engineers replaced the worn bearings under the central span.",
                ),
                shown.dropWhile { it != "Harbour bridge reopens after repairs" },
            )

            // A long press on a paragraph offers copy, select all and share; copy puts the paragraph on the clipboard.
            val paragraph = ArrayList<View>().also {
                article()!!.requireView().findViewsWithText(it, "Engineers replaced the worn bearings under the central span.", View.FIND_VIEWS_WITH_TEXT)
            }.single()
            paragraph.performLongClick()
            ShadowLooper.idleMainLooper()
            val menu = ShadowDialog.getLatestDialog() as ContextMenuDialog
            assertEquals(listOf("Copy", "Select all", "Share"), menu.items.toList())
            menu.listView.performItemClick(null, 0, 0)
            val clipboard = main.getSystemService(ClipboardManager::class.java)
            assertEquals("Engineers replaced the worn bearings under the central span.", clipboard.primaryClip!!.getItemAt(0).text.toString())
            assertFalse(menu.isShowing)
        } finally {
            server.stop()
        }
    }
}
