package app.social

import android.view.View
import android.widget.TextView
import app.articles.HomeFeedSectionFragment
import app.di4.AppContainer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.oem.MainSteps
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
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

/** Voting on an article from its text view. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
class VoteTest {

    @Before
    fun newDevice() = MainSteps.newDevice()

    private fun waitFor(done: () -> Boolean) {
        repeat(150) { if (!done()) { Thread.sleep(100); ShadowLooper.idleMainLooper() } }
    }

    private fun titled(view: View?, title: String) = ArrayList<View>().also { view?.findViewsWithText(it, title, View.FIND_VIEWS_WITH_TEXT) }

    @Test
    fun theReaderVotesOnAnArticleFromItsTextView() {
        val server = StandInServer.start()
        try {
            // the Culture section, as the app's navigation opens it, and its first article
            val main = MainSteps.startSignedIn(server)
            val section = HomeFeedSection(JsonParser.parseString("""{"id":"c2","name":"culture","title":"Culture","type":6}""").asJsonObject)
            AppContainer.current().activityUtils().openSection(main.routerFragment, section)
            ShadowLooper.idleMainLooper()
            val router = main.routerFragment.fragments.last() as HomeFeedSectionFragment
            val list = { (router.fragments.lastOrNull() as? CategoryFragment)?.recyclerView as View? }
            waitFor { titled(list(), "A winter season at the Roundhouse").isNotEmpty() }
            var card = titled(list(), "A winter season at the Roundhouse").first()
            while (!card.isClickable) card = card.parent as View
            card.performClick()
            ShadowLooper.idleMainLooper()

            val votes = (main.routerFragment.fragments.last() as ArticleFragment).articleDetailsView!!.voteBar
            val up = votes.findViewById<TextView>(R.id.vote_up_count)
            val down = votes.findViewById<TextView>(R.id.vote_down_count)
            assertEquals(View.VISIBLE, votes.visibility)
            assertEquals("Bump it", up.text.toString())

            votes.findViewById<View>(R.id.vote_up).performClick()
            waitFor { server.articleVote("281003", "reader@example.org") == 1 }
            assertEquals(1, server.articleVote("281003", "reader@example.org"))
            // the counts follow the server's answer
            waitFor { up.text.toString() == "Bump it (1)" }
            assertEquals("Bump it (1)", up.text.toString())

            // a vote down replaces the reader's vote up
            votes.findViewById<View>(R.id.vote_down).performClick()
            waitFor { down.text.toString() == "Dump it (1)" }
            assertEquals(-1, server.articleVote("281003", "reader@example.org"))
            assertEquals("Bump it", up.text.toString())
            assertEquals("Dump it (1)", down.text.toString())
        } finally {
            server.stop()
        }
    }
}
