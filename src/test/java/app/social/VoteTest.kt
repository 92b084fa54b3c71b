/*
 * Votes up and then down on an article opened from the Culture section. It checks the vote the
 * StandInServer stores for the reader on that article and the counts shown by the vote bar's two
 * labels. Each label change is waited for, since the counts follow the server's answer rather than
 * the click.
 */
package app.social

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import android.view.View
import android.widget.TextView
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.oem.MainSteps
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import server.JdkXmlShadow
import server.StandInServer

/** Voting on an article from its text view. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
class VoteTest {

    @Before
    fun newDevice() = MainSteps.newDevice()


    @Test
    fun theReaderVotesOnAnArticleFromItsTextView() {
        val server = StandInServer.start()
        try {
            // the Culture section, as the app's navigation opens it, and its first article
            val main = MainSteps.startSignedIn(server)
            val details = MainSteps.openCultureArticle(main, "A winter season at the Roundhouse")

            val votes = details.voteBar
            val up = votes.findViewById<TextView>(R.id.vote_up_count)
            val down = votes.findViewById<TextView>(R.id.vote_down_count)
            assertEquals(View.VISIBLE, votes.visibility)
            // Before any vote the up label has no count.
            assertEquals("Bump it", up.text.toString())

            votes.findViewById<View>(R.id.vote_up).performClick()
            // The server stores the reader's up vote on the article as 1; the down vote later
            // reads as -1.
            waitFor { server.articleVote("281003", "reader@example.org") == 1 }
            assertEquals(1, server.articleVote("281003", "reader@example.org"))
            // the counts follow the server's answer
            waitFor { up.text.toString() == "Bump it (1)" }
            assertEquals("Bump it (1)", up.text.toString())

            // a vote down replaces the reader's vote up
            votes.findViewById<View>(R.id.vote_down).performClick()
            waitFor { down.text.toString() == "Dump it (1)" }
            assertEquals(-1, server.articleVote("281003", "reader@example.org"))
            // After the down vote, the up label is back to the bare text it had before any vote,
            // with no count in brackets.
            assertEquals("Bump it", up.text.toString())
            assertEquals("Dump it (1)", down.text.toString())
        } finally {
            server.stop()
        }
    }
}
