/*
 * Follows and then unfollows an article's author from the article's follow button. It checks both
 * the follows the StandInServer records for the reader and the ProfileFollowers events posted on
 * the EventBus, whose loaded flags are gathered in order. The button's label is only checked after
 * the matching event has arrived and the main looper has run.
 */
package app.social

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import app.bus.EventBus
import app.events.ProfileFollowers
import android.view.View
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

/** Following an article's author from the article. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class])
class FollowTest {

    @Before
    fun newDevice() = MainSteps.newDevice()


    @Test
    fun theArticlesAuthorIsFollowedAndUnfollowedFromTheArticle() {
        val server = StandInServer.start()
        try {
            // the Culture section, as the app's navigation opens it, and its first article
            val main = MainSteps.startSignedIn(server)
            val details = MainSteps.openCultureArticle(main, "A winter season at the Roundhouse")

            // the answers to follow and unfollow, as the app posts them
            val answers = ArrayList<Boolean>()
            // The subscriber may run off the test thread, so adding to answers and reading it both
            // lock on the list.
            val listening = EventBus.instance.listen(ProfileFollowers::class.java).subscribe { synchronized(answers) { answers.add(it.followers.loaded) } }
            val follow = details.followButton
            waitFor { follow.visibility == View.VISIBLE }
            assertEquals("Follow", follow.text.toString())
            follow.performClick()
            waitFor { server.profileFollows("reader@example.org").isNotEmpty() }
            assertEquals(listOf("mia-stone"), server.profileFollows("reader@example.org"))
            // the button follows the server's answer, which comes after the request
            waitFor { synchronized(answers) { answers.toList() } == listOf(true) }
            // Runs the tasks posted to the main thread so the label change reaches the button.
            ShadowLooper.idleMainLooper()
            assertEquals("Following", follow.text.toString())

            follow.performClick()
            waitFor { server.profileFollows("reader@example.org").isEmpty() }
            assertEquals(listOf<String>(), server.profileFollows("reader@example.org"))
            // The unfollow adds a second event, with loaded false, after the first.
            waitFor { synchronized(answers) { answers.toList() } == listOf(true, false) }
            ShadowLooper.idleMainLooper()
            assertEquals("Follow", follow.text.toString())
            listening.dispose()
        } finally {
            server.stop()
        }
    }
}
