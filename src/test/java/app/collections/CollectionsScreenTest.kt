/*
 * Signs in against a StandInServer and files one article on the server under the "readlater"
 * collection. It then opens the collections screen through pageController with the account's
 * social profile id, as a profile's collections list would. It waits for the article's headline in
 * the screen's list and checks the toolbar title. Last, it taps the headline's clickable ancestor
 * and checks that an ArticleFragment opens on top of the router.
 */
package app.collections

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import android.view.View
import android.widget.TextView
import app.account4.AccountRequests
import app.account4.CollectionsApi
import app.ads2.ActiveServiceHolder
import app.collections.fragment.CollectionsBaseFragment
import app.di4.AppContainer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.net.RestRequest
import com.evsanor.pressreader.android.oem.MainSteps
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import org.junit.Assert.assertEquals
import reading.ArticleFragment
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.JdkXmlShadow
import server.StandInServer

/** The collections screen, opened as the collections list opens a collection of a profile. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
class CollectionsScreenTest {

    @Before
    fun newDevice() = MainSteps.newDevice()

    @Test
    fun aCollectionOpenedForItsProfileListsTheArticleSavedInItWhichOpensOnATap() {
        val server = StandInServer.start()
        try {
            val main = MainSteps.startSignedIn(server)
            // Saved to read later as the article menu's "Save to collection" does.
            RestRequest(AppContainer.current().serviceManager.getCurrentService(), "v1/articles/281001/collections/")
                .apply { body = CollectionsApi.buildCollectionsBody(setOf("readlater")).toString() }.put().blockingGet()
            // The profile id comes from the active service's user info, fetched and awaited before
            // the screen opens.
            val profileId = AccountRequests.fetchUserInfo(ActiveServiceHolder.getActiveService()).blockingGet().socialProfileId
            // Built locally: its id must match the one the article was filed under, and its title
            // is what the toolbar is expected to show.
            val readLater = Collection().apply { id = "readlater"; title = "Read later"; type = 1 }

            AppContainer.current().pageController.openCollectionWithProfile(main.routerFragment, readLater.id, readLater, profileId)

            val screen = { main.routerFragment.fragments.last() as? CollectionsBaseFragment }
            // Matches views whose text contains the headline; while the screen or its list is
            // missing, the list stays empty.
            val rows = { ArrayList<View>().also { screen()?.recyclerView?.findViewsWithText(it, "Harbour bridge reopens after repairs", View.FIND_VIEWS_WITH_TEXT) } }
            waitFor { rows().isNotEmpty() }
            // On failure the message prints every text in the list.
            assertTrue("the saved article is not listed: ${screen()?.recyclerView?.let { MainSteps.text(it) }}", rows().isNotEmpty())
            assertEquals("Read later", screen()!!.requireView().findViewById<TextView>(R.id.toolbar_title).text.toString())

            var row = rows().first()
            // The headline's text view need not take clicks itself, so the loop climbs parents
            // until it reaches the first view that does.
            while (!row.isClickable) row = row.parent as View
            row.performClick()
            val article = { main.routerFragment.fragments.last() as? ArticleFragment }
            waitFor { article()?.view != null }
            assertTrue("the tapped article did not open: ${main.routerFragment.fragments.last()}", article()?.view != null)
        } finally {
            server.stop()
        }
    }
}
