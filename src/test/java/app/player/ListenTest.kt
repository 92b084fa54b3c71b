package app.player

import com.evsanor.pressreader.android.oem.MainSteps.waitFor
import android.content.ComponentName
import android.content.Intent
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.PlaybackState
import android.os.Handler
import android.media.session.MediaSession
import android.os.Bundle
import android.os.ResultReceiver
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.media.MediaBrowserServiceCompat
import app.media.MediaPlaybackService
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.view.CreatePageSetContextView
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.MainSteps
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.TimeUnit
import reading.ArticleFragment
import server.JdkXmlShadow
import server.StandInServer

/** Listen: the article menu's Listen opens the player, which plays the article's audio from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class, ListenTest.SessionController::class, ListenTest.SessionControls::class, ListenTest.SessionHost::class])
class ListenTest {

    @Before
    fun newDevice() = MainSteps.newDevice()

    /** Like [waitFor], with the clock moving on (up to six seconds, the audio's download included) as the audio plays. */
    private fun playFor(condition: () -> Boolean) = repeat(60) { if (!condition()) { Thread.sleep(100); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) } }

    /** The host's part: the media browser service bound to the app, and a decoder that plays any audio file for a second. */
    /**
     * The host's part the device's media session service does: a controller's commands and transport controls reach the
     * callback of the app's session (Robolectric has no session service).
     */
    @Implements(MediaController::class)
    class SessionController : ShadowMediaController() {
        @Implementation
        protected fun sendCommand(command: String, args: Bundle?, cb: ResultReceiver?) = callback()?.onCommand(command, args, cb) ?: Unit

        @Implementation
        override fun registerCallback(callback: MediaController.Callback, handler: Handler?) {
            super.registerCallback(callback, handler)
            controllers.add(this)
        }
    }

    /** The session's state and article reach its controllers. */
    @Implements(MediaSession::class)
    class SessionHost : ShadowMediaSession() {
        @Implementation
        protected fun setPlaybackState(state: PlaybackState?) = controllers.forEach { it.executeOnPlaybackStateChanged(state) }

        @Implementation
        protected fun setMetadata(metadata: MediaMetadata?) = controllers.forEach { it.executeOnMetadataChanged(metadata) }
    }

    @Implements(MediaController.TransportControls::class)
    class SessionControls {
        @Implementation protected fun play() = callback()?.onPlay() ?: Unit
        @Implementation protected fun pause() = callback()?.onPause() ?: Unit
        @Implementation protected fun stop() = callback()?.onStop() ?: Unit
        @Implementation protected fun skipToNext() = callback()?.onSkipToNext() ?: Unit
        @Implementation protected fun skipToPrevious() = callback()?.onSkipToPrevious() ?: Unit
    }

    companion object {
        var session: MediaSession? = null
        val controllers = LinkedHashSet<SessionController>()

        private fun field(target: Any?, name: String): Any? = target?.javaClass?.getDeclaredField(name)?.apply { isAccessible = true }?.get(target)

        fun callback() = field(field(session, "mCallback"), "mCallback") as MediaSession.Callback?
    }


    /** [prepareMs]: how long the decoder takes to get an article's audio ready (the clock moves only when a test moves it). */
    private fun device(prepareMs: Int = 0) {
        val app = RuntimeEnvironment.getApplication()
        controllers.clear()
        val service = Robolectric.buildService(MediaPlaybackService::class.java).create().get()
        session = service.session.mediaSession as MediaSession
        val component = ComponentName(app, MediaPlaybackService::class.java)
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component), component,
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, prepareMs) }
    }

    private fun tapInMenu(article: ArticleFragment, title: String) {
        article.requireView().findViewWithTag<View>(ArticleToolsBlock.ToolItem.MORE).performClick()
        ShadowLooper.idleMainLooper()
        val list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }.first { title in MainSteps.text(it) }.performClick()
    }

    private fun player(main: Main): PlayerFragment? = player(main.supportFragmentManager.fragments)

    private fun player(fragments: List<Fragment>): PlayerFragment? {
        fun all(fragments: List<Fragment>): List<Fragment> = fragments + fragments.flatMap { all(it.childFragmentManager.fragments) }
        return all(fragments).filterIsInstance<PlayerFragment>().firstOrNull { it.view != null }
    }

    /**
     * The downloaded free issue (Le Courrier du Nord, its articles on pages 2 and 3) opened from My Library, turned to
     * its second page by a swipe, its article there tapped and Listen picked in the article's menu: the player screen.
     */
    private fun listenInTheIssue(server: StandInServer): PlayerFragment {
        val reader = MainSteps.openDownloadedIssue(MainSteps.startSignedIn(server))
        val view = reader.renderView
        MainSteps.swipeToNextPage(view)
        MainSteps.tapCentre(view)
        // The article's menu shows once its article is read.
        val popup = { Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.contentView as? CreatePageSetContextView }
        waitFor { popup() != null }
        val menu = popup()!!.actionsList
        val listen = { (0 until menu.adapter.count).map { menu.adapter.getView(it, null, menu) }.firstOrNull { "Listen" in MainSteps.text(it) } }
        waitFor { listen() != null }
        listen()!!.performClick()
        waitFor { player(reader.supportFragmentManager.fragments) != null }
        return player(reader.supportFragmentManager.fragments)!!
    }

    private fun title(screen: PlayerFragment) = screen.requireView().findViewById<TextView>(R.id.player_article_title).text.toString()

    private fun button(screen: PlayerFragment, id: Int) = screen.requireView().findViewById<TextView>(id)

    /** Waits until the player shows the article and the play / pause button's text, then checks both. */
    private fun assertShows(screen: PlayerFragment, title: String, playPause: String) {
        waitFor { title(screen) == title && button(screen, R.id.player_play_pause).text.toString() == playPause }
        assertEquals(title, title(screen))
        assertEquals(playPause, button(screen, R.id.player_play_pause).text.toString())
    }

    @Test
    fun listenInTheArticleMenuPlaysTheArticleInThePlayer() {
        val server = StandInServer.start()
        try {
            device()
            val main = MainSteps.startSignedIn(server)
            tapInMenu(MainSteps.openSavedArticle(main), "Listen")

            waitFor { player(main) != null }
            val screen = player(main)
            assertNotNull(screen)
            val title = { screen!!.requireView().findViewById<TextView>(R.id.player_article_title).text.toString() }
            val button = { screen!!.requireView().findViewById<TextView>(R.id.player_play_pause) }
            waitFor { title() == "Harbour bridge reopens after repairs" && button().text.toString() == "Pause" }
            assertEquals("Harbour bridge reopens after repairs", title())
            assertEquals("Pause", button().text.toString())

            button().performClick()
            waitFor { button().text.toString() == "Play" }
            assertEquals("Play", button().text.toString())
            button().performClick()
            waitFor { button().text.toString() == "Pause" }
            assertEquals("Pause", button().text.toString())
        } finally {
            server.stop()
        }
    }

    @Test
    fun listenInTheReadersArticleMenuPlaysTheIssueFromThatArticle() {
        val server = StandInServer.start()
        try {
            device()
            val screen = listenInTheIssue(server)
            // Over the reader's text view, on top of it.
            val reader = screen.requireActivity() as NewspaperView
            assertTrue(reader.flowFragment.isTextViewVisible())
            assertSame(screen, reader.flowFragment.fragments.last())
            assertTrue(screen.requireView().isShown)
            assertShows(screen, "Le tramway arrive à Roubaix", "Pause")
            assertEquals("Le Courrier du Nord", button(screen, R.id.radio_toolbar_masthead).text.toString())
        } finally {
            server.stop()
        }
    }

    /**
     * Next and Previous go through the issue's articles; Previous at its first article stays there, Next at its last
     * plays it again, and an article played to its end moves on to the next.
     */
    @Test
    fun nextAndPreviousGoThroughTheIssuesArticlesAndStopAtItsEnds() {
        val server = StandInServer.start()
        try {
            device()
            val screen = listenInTheIssue(server)
            assertShows(screen, "Le tramway arrive à Roubaix", "Pause")

            button(screen, R.id.player_previous).performClick()
            assertShows(screen, "Le tramway arrive à Roubaix", "Pause")
            button(screen, R.id.player_next).performClick()
            assertShows(screen, "Un parc ouvert au public à Tourcoing", "Pause")
            button(screen, R.id.player_next).performClick()
            assertShows(screen, "Un parc ouvert au public à Tourcoing", "Pause")
            button(screen, R.id.player_previous).performClick()
            assertShows(screen, "Le tramway arrive à Roubaix", "Pause")

            // Once its audio is ready, the first article's second of audio runs out: the second plays.
            playFor { title(screen) == "Un parc ouvert au public à Tourcoing" }
            assertShows(screen, "Un parc ouvert au public à Tourcoing", "Pause")
        } finally {
            server.stop()
        }
    }

    /** A pause while the article's audio is still coming holds it paused once ready; Play then plays it. */
    @Test
    fun aPauseBeforeTheAudioIsReadyHoldsItUntilPlay() {
        val server = StandInServer.start()
        try {
            device(prepareMs = 500)
            val screen = listenInTheIssue(server)
            waitFor { title(screen) == "Le tramway arrive à Roubaix" }
            button(screen, R.id.player_play_pause).performClick()
            assertShows(screen, "Le tramway arrive à Roubaix", "Play")
            // Its audio comes and gets ready; it stays paused (played, its second would have run out: the next article).
            playFor { false }
            assertShows(screen, "Le tramway arrive à Roubaix", "Play")

            button(screen, R.id.player_play_pause).performClick()
            assertShows(screen, "Le tramway arrive à Roubaix", "Pause")
        } finally {
            server.stop()
        }
    }
}
