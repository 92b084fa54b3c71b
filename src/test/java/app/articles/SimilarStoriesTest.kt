package app.articles

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.di4.AppContainer
import app.singletons.SimilarFeedFragment
import com.evsanor.camdennews.android.R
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
import server.JdkXmlShadow
import server.StandInServer
import ui.CategoryFragment

/** The similar stories of an article, opened from its card's "more articles" link. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
class SimilarStoriesTest {

    @Before
    fun newDevice() = MainSteps.newDevice()

    @Test
    fun moreArticlesOpensTheSimilarStoriesOfTheCard() {
        val server = StandInServer.start()
        try {
            val main = MainSteps.startSignedIn(server)
            val section = HomeFeedSection(JsonParser.parseString("""{"id":"c2","name":"culture","title":"Culture","type":6}""").asJsonObject)
            AppContainer.current().activityUtils().openSection(main.routerFragment, section)
            ShadowLooper.idleMainLooper()
            val router = main.routerFragment.fragments.last() as HomeFeedSectionFragment
            val titled = { list: View?, title: String -> ArrayList<View>().also { list?.findViewsWithText(it, title, View.FIND_VIEWS_WITH_TEXT) } }
            val category = { (router.fragments.lastOrNull() as? CategoryFragment)?.recyclerView }
            repeat(150) { if (titled(category(), "A winter season at the Roundhouse").isEmpty()) { Thread.sleep(100); ShadowLooper.idleMainLooper() } }
            var card = titled(category(), "A winter season at the Roundhouse").first()
            while (card.parent !is RecyclerView) card = card.parent as View
            val more = card.findViewById<android.widget.TextView>(R.id.status_similar)
            assertEquals("1 more articles", more.text.toString())
            more.performClick()
            ShadowLooper.idleMainLooper()

            val similar = router.fragments.last() as SimilarArticlesFragment
            val list = { (similar.fragments.lastOrNull() as? SimilarFeedFragment)?.recyclerView }
            repeat(150) { if (titled(list(), "Marché de Noël : affluence record").isEmpty()) { Thread.sleep(100); ShadowLooper.idleMainLooper() } }
            val shown = MainSteps.text(list()!!)
            assertTrue(shown.toString(), "Marché de Noël : affluence record" in shown)
            // only the stand-in's related article (after the card's own): not the rest of the data set
            assertFalse(shown.toString(), listOf("Harbour bridge reopens after repairs", "Camden Rovers win the derby").any { it in shown })
            assertEquals("Similar stories (1)", (similar.fragments.last() as SimilarFeedFragment).spinner.text.toString())
        } finally {
            server.stop()
        }
    }
}
