/*
 * Drives the RSS home's collections screen end to end against a server started for this test. Two
 * articles are put into two collections through the REST API, the home is added to the main
 * router, and the first collection's article must be listed. The menu's picker then chooses its
 * second row, and that collection's article is tapped to open the article screen. The screen,
 * rows, list and article lambdas look up the fragment tree again on each call, because fragments
 * and views appear only as the screens load. The server is stopped in finally, so a failing
 * assertion still frees it.
 */
package app.oemhome

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.account4.CollectionsApi
import app.collections.fragment.RssCollectionsFragment
import app.collections2.CollectionsDialog
import app.di4.AppContainer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.net.RestRequest
import com.evsanor.pressreader.android.oem.MainSteps
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import reading.ArticleFragment
import server.JdkXmlShadow
import server.StandInServer

/** The RSS home's collections screen (this app's collections feed is of publications: the user's own collections). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
class RssCollectionsTest {

    @Before
    fun newDevice() = MainSteps.newDevice()

    @Test
    fun theHomeListsItsFirstCollectionTheMenuPicksAnotherWhoseArticleOpensOnATap() {
        val server = StandInServer.start()
        try {
            val main = MainSteps.startSignedIn(server)
            // Each PUT is waited on with blockingGet before the home is added. The collections
            // therefore hold their articles when the screen first loads: 281001 goes into
            // readlater and 281002 into sport.
            val service = AppContainer.current().serviceManager.getCurrentService()
            RestRequest(service, "v1/articles/281001/collections/")
                .apply { body = CollectionsApi.buildCollectionsBody(setOf("readlater")).toString() }.put().blockingGet()
            RestRequest(service, "v1/articles/281002/collections/")
                .apply { body = CollectionsApi.buildCollectionsBody(setOf("sport")).toString() }.put().blockingGet()

            // No line of the app opens the RSS home: it is put on the main router as the navigator puts a screen.
            main.routerFragment.add(OemMultipleRssHomeFragment())
            // Gives null instead of throwing while the home is not the router's last fragment or
            // its content frame holds no RssCollectionsFragment, so polls can call it before
            // loading ends.
            val screen = {
                (main.routerFragment.fragments.last() as? OemMultipleRssHomeFragment)
                    ?.childFragmentManager?.findFragmentById(R.id.rss_home_content) as? RssCollectionsFragment
            }
            // FIND_VIEWS_WITH_TEXT matches views whose text contains the title, ignoring case. The
            // result is empty while the screen or its list is absent.
            val rows = { title: String -> ArrayList<View>().also { screen()?.recyclerView?.findViewsWithText(it, title, View.FIND_VIEWS_WITH_TEXT) } }
            waitFor { rows("Harbour bridge reopens after repairs").isNotEmpty() }
            // The check after the wait repeats it so a failure message shows the list's whole
            // text.
            assertTrue("the first collection's article is not listed: ${screen()?.recyclerView?.let { MainSteps.text(it) }}",
                rows("Harbour bridge reopens after repairs").isNotEmpty())

            // The menu opens the collections picker over the dialog router; the collection picked is shown.
            screen()!!.requireView().findViewById<View>(R.id.collection_menu).performClick()
            // The picker is found by its "collections" tag in the router's child fragment manager,
            // and is null until it has a view.
            val list = { (main.routerFragment.childFragmentManager.findFragmentByTag("collections") as? CollectionsDialog)?.view?.findViewById<RecyclerView>(R.id.oem_collections_list) }
            // The click below takes the second drawn row, so both rows must exist first.
            waitFor { (list()?.childCount ?: 0) == 2 }
            list()!!.getChildAt(1).performClick()
            waitFor { rows("Camden Rovers win the derby").isNotEmpty() }
            assertTrue("the picked collection's article is not listed: ${screen()?.recyclerView?.let { MainSteps.text(it) }}",
                rows("Camden Rovers win the derby").isNotEmpty())

            // The matched view is the title text; its parents are climbed to the first clickable
            // one, the row that takes the tap. A title with no clickable ancestor ends in an
            // exception at the root.
            var row = rows("Camden Rovers win the derby").first()
            while (!row.isClickable) row = row.parent as View
            row.performClick()
            // The article counts as open only once it is the router's last fragment and has a
            // view.
            val article = { main.routerFragment.fragments.last() as? ArticleFragment }
            waitFor { article()?.view != null }
            assertTrue("the tapped article did not open: ${main.routerFragment.fragments.last()}", article()?.view != null)
        } finally {
            server.stop()
        }
    }
}
