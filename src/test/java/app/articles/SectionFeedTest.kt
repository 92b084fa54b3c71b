package app.articles

import android.view.View
import app.di4.AppContainer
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
import ui.CategoryFragment

/** A home feed section's articles, opened as the app's navigation opens a section. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
class SectionFeedTest {

    @Before
    fun newDevice() = MainSteps.newDevice()

    @Test
    fun theSectionListsItsCategorysArticlesAndATapOpensOne() {
        val server = StandInServer.start()
        try {
            val main = MainSteps.startSignedIn(server)
            val section = HomeFeedSection(JsonParser.parseString("""{"id":"c2","name":"culture","title":"Culture","type":6}""").asJsonObject)
            AppContainer.current().activityUtils().openSection(main.routerFragment, section)
            ShadowLooper.idleMainLooper()
            val router = main.routerFragment.fragments.last() as HomeFeedSectionFragment
            val list = { (router.fragments.lastOrNull() as? CategoryFragment)?.recyclerView }
            val titled = { title: String -> ArrayList<View>().also { list()?.findViewsWithText(it, title, View.FIND_VIEWS_WITH_TEXT) } }
            repeat(150) { if (titled("A winter season at the Roundhouse").isEmpty()) { Thread.sleep(100); ShadowLooper.idleMainLooper() } }
            var card = titled("A winter season at the Roundhouse").first()
            // only the category's articles: the others of the data set are not listed
            val shown = MainSteps.text(list()!!)
            assertFalse(shown.toString(), listOf("Harbour bridge reopens after repairs", "Camden Rovers win the derby", "Le tramway arrive à Roubaix").any { it in shown })
            while (!card.isClickable) card = card.parent as View
            card.performClick()
            ShadowLooper.idleMainLooper()
            val article = main.routerFragment.fragments.last() as ArticleFragment
            assertEquals("281003", article.article.getArticleId())
            assertTrue(MainSteps.text(article.requireView()).any { it.startsWith("Twelve new productions open") })
        } finally {
            server.stop()
        }
    }
}
