/*
 * Drives an article's comments screen against a StandInServer. openComments signs in, opens the
 * Culture section, waits for the article's card, and taps its comments counter to reach the
 * CommentsFragment's thread view. Helpers find a row by its text, delete through the row's "more"
 * popup and confirmation alert, and read the comments the server stores over HTTP. The tests cover
 * posting and deleting, voting, a refused delete, the post button's enabled state, and a recreated
 * fragment that closes without its article.
 */
package app.comments

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.articles.HomeFeedSectionFragment
import app.di4.AppContainer
import app.viewmodel2.CommentsFragment
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.oem.MainSteps
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import server.JdkXmlShadow
import server.StandInServer
import ui.CategoryFragment
import java.net.URL

/** An article's comments screen, opened from its card in a section's feed: posting, deleting and voting on comments. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
class CommentsScreenTest {

    @Before
    fun newDevice() = MainSteps.newDevice()

    /**
     * Collects every view under view whose text contains the given text; a null view gives an
     * empty list.
     */
    private fun titled(view: View?, text: String) = ArrayList<View>().also { view?.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }

    /** Signs in, opens the Culture section as the app's navigation does and taps its article's comments counter. */
    private fun openComments(server: StandInServer): CommentsThreadView {
        val main = MainSteps.startSignedIn(server)
        val section = HomeFeedSection(JsonParser.parseString("""{"id":"c2","name":"culture","title":"Culture","type":6}""").asJsonObject)
        // Opened through activityUtils as the app's navigation would, with the section built from
        // inline JSON.
        AppContainer.current().activityUtils().openSection(main.routerFragment, section)
        ShadowLooper.idleMainLooper()
        // The section screen is the router's last fragment, and it keeps its own child fragments,
        // among them the category list.
        val router = main.routerFragment.fragments.last() as HomeFeedSectionFragment
        val list = { (router.fragments.lastOrNull() as? CategoryFragment)?.recyclerView }
        waitFor { titled(list(), "A winter season at the Roundhouse").isNotEmpty() }
        var card = titled(list(), "A winter season at the Roundhouse").first()
        // Climbs until the parent is the RecyclerView, so card is the item view and the counter
        // found next belongs to this card only.
        while (card.parent !is RecyclerView) card = card.parent as View
        val counter = card.findViewById<TextView>(R.id.status_comments)
        // the stand-in's data set holds one comment on the article
        assertEquals("1", counter.text.toString())
        counter.performClick()
        ShadowLooper.idleMainLooper()
        // The section's last child must be a CommentsFragment with a thread view, or the cast or
        // `!!` fails the test.
        val view = (router.fragments.last() as CommentsFragment).commentsView!!
        waitFor { titled(view, "Booked the opening night already.").isNotEmpty() }
        return view
    }

    /** The row of the list showing the comment's text. */
    private fun row(view: CommentsThreadView, text: String): View {
        var row = titled(view.recyclerView, text).first()
        // The same climb: the result is the RecyclerView's direct child that holds the text.
        while (row.parent !is RecyclerView) row = row.parent as View
        return row
    }

    /** Picks the item of the row's "more" menu, and answers yes to the confirmation. */
    private fun deleteFromMenu(view: CommentsThreadView, text: String) {
        row(view, text).findViewById<View>(R.id.comment_more).performClick()
        ShadowLooper.idleMainLooper()
        // The popup's list is found depth-first inside its content view; `!!` fails the test if
        // there is no popup or no ListView.
        val menu = find(Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView)!!
        // first throws if no item reads "Delete", which fails the test.
        val delete = (0 until menu.adapter.count).first { menu.adapter.getItem(it).toString() == "Delete" }
        // A null view with the item's position and id stands in for a tap on that item.
        menu.performItemClick(null, delete, menu.adapter.getItemId(delete))
        ShadowLooper.idleMainLooper()
        // Confirms with the positive button; idling afterwards lets the delete request start.
        MainSteps.shownAlert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun find(view: View): ListView? =
        view as? ListView ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }

    private fun storedTexts(server: StandInServer) =
        JsonParser.parseString(URL(server.root() + "articlecomments/GetComments?articleId=281003").readText()).asJsonObject
            .getAsJsonArray("Posts").map { it.asJsonObject.get("Text").asString }

    @Test
    fun aCommentsScreenTheSystemMakesAgainWithoutItsArticleCloses() = MainSteps.closesWhenMadeAgain(CommentsFragment())

    @Test
    fun aPostedCommentIsListedAndOnceDeletedGone() {
        val server = StandInServer.start()
        try {
            val view = openComments(server)
            assertEquals("Comments (1)", view.titleView.text.toString())
            // The first press opens the add form; the press after the text is typed posts it.
            view.actionButton.performClick()
            ShadowLooper.idleMainLooper()
            assertTrue(view.isAddCommentShown)
            view.addCommentView.commentText.setText("See you there.")
            view.actionButton.performClick()
            waitFor { titled(view.recyclerView, "See you there.").isNotEmpty() }
            assertFalse(view.isAddCommentShown)
            // Keeps only texts ending in a full stop, which both comments do, so the rows' other
            // texts are left out.
            assertEquals(listOf("Booked the opening night already.", "See you there."), MainSteps.text(view.recyclerView).filter { it.endsWith(".") })
            assertEquals(listOf("Booked the opening night already.", "See you there."), storedTexts(server))

            deleteFromMenu(view, "See you there.")
            waitFor { titled(view.recyclerView, "See you there.").isEmpty() }
            assertTrue(titled(view.recyclerView, "See you there.").isEmpty())
            assertEquals(listOf("Booked the opening night already."), storedTexts(server))
            // The title is back at one comment after the delete.
            assertEquals("Comments (1)", view.titleView.text.toString())
        } finally {
            server.stop()
        }
    }

    @Test
    fun aVoteCountsAndAnotherReadersCommentIsNotDeletedNorAnEmptyOnePosted() {
        val server = StandInServer.start()
        try {
            val view = openComments(server)
            val likes = row(view, "Booked the opening night already.").findViewById<TextView>(R.id.comment_likes)
            assertEquals("0", likes.text.toString())
            likes.performClick()
            // The row is found again on each poll instead of reusing likes, so a rebound row's new
            // count is still read.
            waitFor { row(view, "Booked the opening night already.").findViewById<TextView>(R.id.comment_likes).text.toString() == "1" }
            assertEquals("1", row(view, "Booked the opening night already.").findViewById<TextView>(R.id.comment_likes).text.toString())

            // another reader's comment: the stand-in refuses, and the list keeps it
            deleteFromMenu(view, "Booked the opening night already.")
            // A missing dialog casts to null, and null != true also ends the wait.
            waitFor { (ShadowDialog.getLatestDialog() as? Dialog)?.isShowing != true }
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            assertEquals(listOf("Booked the opening night already."), storedTexts(server))
            assertTrue(titled(view.recyclerView, "Booked the opening night already.").isNotEmpty())

            // the form's post button stays off until a text is typed
            view.actionButton.performClick()
            ShadowLooper.idleMainLooper()
            // With the form open and no text typed, the post button is disabled.
            assertFalse(view.actionButton.isEnabled)
            view.addCommentView.commentText.setText("Me too.")
            // Idled so the text change reaches the button before its state is checked.
            ShadowLooper.idleMainLooper()
            assertTrue(view.actionButton.isEnabled)
        } finally {
            server.stop()
        }
    }
}
