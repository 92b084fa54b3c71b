/*
 * These tests open home feed screens the way the app's navigation does and check what their lists
 * show and where a tap leads. They cover the feed screen, the section picker, a section's category
 * list, a section whose server has stopped, and an article's similar stories. The helpers find
 * views by text: titled collects matches, row waits for a title and climbs to its list row, and
 * card climbs to the clickable view around it. openCulture signs in and opens the Culture section,
 * and it can stop the server first so the section's requests fail. Every test stops the server in
 * finally.
 */
package app.articles

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di4.AppContainer
import app.singletons.SimilarFeedFragment
import app.ui.FeedFragment
import app.catalog.CatalogCache
import app.coroutine.LoadingRow
import sections.SectionPickerFragment
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.MainSteps
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import topnews.TopNewsFragment
import ui.CategoryFragment

/** A home feed section's articles, opened as the app's navigation opens a section, and an article's similar stories. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
class SectionFeedTest {

    /**
     * Each test starts as a new device.
     */
    @Before
    fun newDevice() = MainSteps.newDevice()

    /** The views of the list that show the text. */
    private fun titled(list: View?, title: String) = ArrayList<View>().also { list?.findViewsWithText(it, title, View.FIND_VIEWS_WITH_TEXT) }

    /** The list's row that shows the title, once the list shows it. */
    private fun row(list: () -> RecyclerView?, title: String): View {
        // The list loads asynchronously and may not exist yet, so it is passed as a lambda and
        // looked up again on each poll.
        waitFor { titled(list(), title).isNotEmpty() }
        // When several views show the title, the first one is used.
        var row = titled(list(), title).first()
        // Climbs from the matched text view to the view whose parent is the RecyclerView, which is
        // the row item itself.
        while (row.parent !is RecyclerView) row = row.parent as View
        return row
    }

    /** The card of the list that shows the title: the clickable view around its text. */
    private fun card(list: View?, title: String): View {
        // Unlike row, this does not wait: first throws if the text is not already shown, so
        // callers bind the row before calling it.
        var card = titled(list, title).first()
        // The matched view itself counts if it is clickable; otherwise its nearest clickable
        // ancestor is used.
        while (!card.isClickable) card = card.parent as View
        return card
    }

    /** Signs in and opens the Culture section as the app's navigation opens a section; the server may stop before. */
    private fun openCulture(server: StandInServer, serverStops: Boolean = false): Pair<Main, HomeFeedSectionFragment> {
        val main = MainSteps.startSignedIn(server)
        // Stopping the server after sign-in lets the app start normally while every request the
        // section makes fails.
        if (serverStops) server.stop()
        // The section is built from a JSON object; its title, Culture, is the category whose
        // articles the tests look for.
        val section = HomeFeedSection(JsonParser.parseString("""{"id":"c2","name":"culture","title":"Culture","type":6}""").asJsonObject)
        AppContainer.current().activityUtils().openSection(main.routerFragment, section)
        ShadowLooper.idleMainLooper()
        // Opening the section is expected to put a HomeFeedSectionFragment on top of the main
        // router; the cast fails if anything else is on top.
        return main to main.routerFragment.fragments.last() as HomeFeedSectionFragment
    }

    @Test
    fun theFeedScreenListsTheTopNewsUnderTheirSectionsAndATapOpensOne() {
        val server = StandInServer.start()
        try {
            val main = MainSteps.startSignedIn(server)
            // createFeedFragment(null) builds the feed screen, which is then added to the main
            // router.
            main.routerFragment.add(AppContainer.current().activityUtils().fragmentFactory.createFeedFragment(null))
            ShadowLooper.idleMainLooper()
            val feed = main.routerFragment.fragments.last() as FeedFragment
            val list = { (feed.fragments.lastOrNull() as? TopNewsFragment)?.recyclerView }
            // Waiting for the first article ensures the list has loaded before its item count is
            // read.
            row(list, "Harbour bridge reopens after repairs")
            // the whole home feed, each article of a category under its section's title
            val shown = ArrayList<String>()
            // Scrolling to each position in turn binds rows beyond the first screen, so every
            // item's text is collected once.
            for (position in 0 until list()!!.adapter!!.itemCount) {
                list()!!.scrollToPosition(position)
                ShadowLooper.idleMainLooper()
                shown += MainSteps.text(list()!!)
            }
            val titles = listOf("News", "Harbour bridge reopens after repairs", "Camden Rovers win the derby", "Culture", "A winter season at the Roundhouse", "Le tramway arrive à Roubaix", "Marché de Noël : affluence record")
            // The collected text is filtered to the expected titles with repeats dropped, so the
            // order of first appearance is compared, for example News ahead of its two articles.
            // The full text is given as the failure message.
            assertEquals(shown.toString(), titles, shown.filter { it in titles }.distinct())
            // Scroll so the card at position 2 is bound before it is clicked.
            list()!!.scrollToPosition(2)
            ShadowLooper.idleMainLooper()
            card(list(), "Camden Rovers win the derby").performClick()
            ShadowLooper.idleMainLooper()
            // The tap opens an article screen holding the tapped story's id.
            assertEquals("281002", (main.routerFragment.fragments.last() as ArticleFragment).article.getArticleId())
        } finally {
            server.stop()
        }
    }

    @Test
    fun anArticleScreenTheSystemMakesAgainWithoutItsArticleCloses() = MainSteps.closesWhenMadeAgain(ArticleFragment())

    @Test
    fun theSectionPickerListsTheCataloguesCategoriesAndOpensThePickedOne() {
        val server = StandInServer.start()
        try {
            val main = MainSteps.startSignedIn(server)
            // Read anew on each poll, since the current service's catalogue arrives
            // asynchronously.
            val catalogue = { CatalogCache.getCatalog(AppContainer.current().serviceManager.getCurrentService()).items }
            // The picker lists the catalogue, so the catalogue has to be loaded first.
            waitFor { catalogue().isNotEmpty() }
            AppContainer.current().activityUtils().openSectionPicker(main.routerFragment, null, false)
            ShadowLooper.idleMainLooper()
            val picker = main.routerFragment.fragments.last() as SectionPickerFragment
            assertEquals(listOf("News", "Culture", "Regional"), MainSteps.text(picker.requireView()))
            // Exactly one view may show Culture, or single throws.
            titled(picker.view, "Culture").single().performClick()
            ShadowLooper.idleMainLooper()
            // the picker gives way to the section's feed
            val section = main.routerFragment.fragments.last() as HomeFeedSectionFragment
            // The picker is removed from the router, not left beneath the section.
            assertFalse(main.routerFragment.fragments.any { it is SectionPickerFragment })
            row({ (section.fragments.lastOrNull() as? CategoryFragment)?.recyclerView }, "A winter season at the Roundhouse")
        } finally {
            server.stop()
        }
    }

    @Test
    fun theSectionListsItsCategorysArticlesAndATapOpensOne() {
        val server = StandInServer.start()
        try {
            // Destructures the activity and the section's own router.
            val (main, router) = openCulture(server)
            val list = { (router.fragments.lastOrNull() as? CategoryFragment)?.recyclerView }
            row(list, "A winter season at the Roundhouse")
            // only the category's articles: the others of the data set are not listed
            val shown = MainSteps.text(list()!!)
            // None of these titles belongs to the Culture category, so none may appear.
            assertFalse(shown.toString(), listOf("Harbour bridge reopens after repairs", "Camden Rovers win the derby", "Le tramway arrive à Roubaix").any { it in shown })
            card(list(), "A winter season at the Roundhouse").performClick()
            ShadowLooper.idleMainLooper()
            val article = main.routerFragment.fragments.last() as ArticleFragment
            assertEquals("281003", article.article.getArticleId())
            // The article screen shows the body text, not just the title.
            assertTrue(MainSteps.text(article.requireView()).any { it.startsWith("Twelve new productions open") })
        } finally {
            server.stop()
        }
    }

    @Test
    fun aSectionTheServerCannotAnswerStopsLoading() {
        val server = StandInServer.start()
        try {
            val router = openCulture(server, serverStops = true).second
            // The adapter is read only while the category screen has a view; before that the
            // lambda returns null and the wait keeps polling.
            val rows = { (router.fragments.lastOrNull() as? CategoryFragment)?.takeIf { it.view != null }?.adapter?.items }
            // the failed request is tried a few times, not without end, and the loading row then goes
            waitFor { rows()?.none { it is LoadingRow } == true }
            // Once the loading row is gone, nothing else is left in the list.
            assertEquals(emptyList<Any>(), rows())
        } finally {
            server.stop()
        }
    }

    @Test
    fun moreArticlesOpensTheSimilarStoriesOfTheCard() {
        val server = StandInServer.start()
        try {
            val router = openCulture(server).second
            // Waits for the card to appear, then takes its row to find the similar-stories link
            // inside it.
            val card = row({ (router.fragments.lastOrNull() as? CategoryFragment)?.recyclerView }, "A winter season at the Roundhouse")
            val more = card.findViewById<TextView>(R.id.status_similar)
            // The link shows the count of similar stories, 1 for this card.
            assertEquals("1 more articles", more.text.toString())
            more.performClick()
            ShadowLooper.idleMainLooper()

            // The similar stories open on the section's own router, not on the main one.
            val similar = router.fragments.last() as SimilarArticlesFragment
            val list = { (similar.fragments.lastOrNull() as? SimilarFeedFragment)?.recyclerView }
            row(list, "Marché de Noël : affluence record")
            val shown = MainSteps.text(list()!!)
            assertTrue(shown.toString(), "Marché de Noël : affluence record" in shown)
            // only the stand-in's related article (after the card's own): not the rest of the data set
            assertFalse(shown.toString(), listOf("Harbour bridge reopens after repairs", "Camden Rovers win the derby").any { it in shown })
            // The spinner's title repeats the count of similar stories.
            assertEquals("Similar stories (1)", (similar.fragments.last() as SimilarFeedFragment).spinner.text.toString())
        } finally {
            server.stop()
        }
    }
}
