package app.player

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
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.MainSteps
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import reading.ArticleFragment
import server.JdkXmlShadow
import server.StandInServer

/** Listen: the article menu's Listen opens the player, which plays the article's audio from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [JdkXmlShadow::class, ListenTest.SessionController::class, ListenTest.SessionControls::class, ListenTest.SessionHost::class])
class ListenTest {

    @Before
    fun newDevice() = MainSteps.newDevice()

    private fun waitFor(condition: () -> Boolean) = repeat(150) { if (!condition()) { Thread.sleep(100); ShadowLooper.idleMainLooper() } }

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


    private fun device() {
        val app = RuntimeEnvironment.getApplication()
        controllers.clear()
        val service = Robolectric.buildService(MediaPlaybackService::class.java).create().get()
        session = service.session.mediaSession as MediaSession
        val component = ComponentName(app, MediaPlaybackService::class.java)
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component), component,
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    private fun tapInMenu(article: ArticleFragment, title: String) {
        article.requireView().findViewWithTag<View>(ArticleToolsBlock.ToolItem.MORE).performClick()
        ShadowLooper.idleMainLooper()
        val list = Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }.first { title in MainSteps.text(it) }.performClick()
    }

    private fun player(main: Main): ArticleActivity? {
        fun all(fragments: List<Fragment>): List<Fragment> = fragments + fragments.flatMap { all(it.childFragmentManager.fragments) }
        return all(main.supportFragmentManager.fragments).filterIsInstance<ArticleActivity>().firstOrNull { it.view != null }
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
}
