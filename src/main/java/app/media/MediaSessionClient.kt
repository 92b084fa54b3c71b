/*
 * Connects to a media browser service as soon as it is built and republishes the session's state
 * as LiveEvent values. On connect, ConnectionCallback creates a controller and runs the session's
 * current metadata and playback state through ControllerCallback. It then stores the controller
 * and only after that sets connected to true. ControllerCallback handles later changes and session
 * events, and while playback is playing it polls the position once a second through
 * PositionUpdater on the main looper.
 */
package app.media

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.util.Log
import app.lifecycle.LiveEvent
import numeric.Rounding
import android.media.session.MediaController

/**
 * Helper class for creating a [MediaBrowserCompat] object and connecting to a [MediaBrowserServiceCompat].
 * And transforming [ControllerCallback] callbacks to [LiveEvent] so that it can be observed.
 */
class MediaSessionClient(context: Context, serviceComponent: ComponentName) {
    /**
     * Stays null until onConnected runs, so disconnect and sendCommand leave the controller alone
     * before that.
     */
    var controller: MediaControllerCompat? = null
    val mediaBrowser: MediaBrowserCompat
    val connected = LiveEvent<Boolean>().apply { setValue(false) }
    /**
     * playbackState and metadata start from placeholder values, so observers have a value before
     * any connection; ttsInstalled, languageInstallRequested, duration and position start with
     * none.
     */
    val playbackState = LiveEvent<PlaybackStateCompat>().apply { setValue(PlaybackDefaults.EMPTY_PLAYBACK_STATE) }
    val metadata = LiveEvent<MediaMetadataCompat>().apply { setValue(PlaybackDefaults.EMPTY_METADATA) }
    val ttsInstalled = LiveEvent<Boolean>()
    val languageInstallRequested = LiveEvent<Boolean>()
    val playerError = LiveEvent<Boolean>().apply { setValue(false) }
    val duration = LiveEvent<Int>()
    val position = LiveEvent<Int>()

    fun disconnect() {
        mediaBrowser.disconnect()
        if (controller != null) {
            controller!!.transportControls.stop()
        }
    }

    /**
     * With no controller the call is dropped before the empty check, so an empty command only
     * throws once connected; no result receiver is passed, so no reply comes back.
     */
    fun sendCommand(command: String, args: Bundle) {
        if (controller != null) {
            if (TextUtils.isEmpty(command)) {
                throw IllegalArgumentException("command must neither be null nor empty")
            }
            controller!!.sendCommand(command, args, null)
        }
    }

    inner class ConnectionCallback(val context: Context) :
        MediaBrowserCompat.ConnectionCallback() {
        val controllerCallback: ControllerCallback

        init {
            controllerCallback = ControllerCallback()
        }

        override fun onConnected() {
            val mediaController = MediaControllerCompat(context, mediaBrowser.sessionToken)
            // Handler() binds to the looper of the thread that runs onConnected, so controller
            // callbacks are delivered on that thread.
            mediaController.registerCallback(controllerCallback, Handler())
            val frameworkMetadata = (mediaController.mediaController as MediaController).metadata
            // Runs the session's current metadata and state through the same handlers, so values
            // are published at connect time and not only on the next change.
            controllerCallback.onMetadataChanged(if (frameworkMetadata != null) MediaMetadataCompat.fromMediaMetadata(
                    frameworkMetadata
                ) else null
            )
            controllerCallback.onPlaybackStateChanged(mediaController.playbackState)
            // The controller is stored before connected turns true, so an observer reacting to
            // true finds it set.
            controller = mediaController
            connected.setValue(true)
        }

        override fun onConnectionFailed() {
            connected.setValue(false)
        }

        override fun onConnectionSuspended() {
            connected.setValue(false)
        }
    }

    inner class ControllerCallback : MediaControllerCompat.Callback() {
        val mainHandler = Handler(Looper.getMainLooper())
        /**
         * Last state seen, read by updatePosition on every tick; it shares its name with the outer
         * LiveEvent, hence the qualified reference below.
         */
        var playbackState: PlaybackStateCompat? = null
        override fun onSessionReady() {}
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            playbackState = state
            if (state != null && state.state == PlaybackStateCompat.STATE_PLAYING) {
                updatePosition()
            }
            this@MediaSessionClient.playbackState.setValue(state ?: PlaybackDefaults.EMPTY_PLAYBACK_STATE)
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            if (metadata != null) {
                // Published for any non-null metadata, even one then replaced by EMPTY_METADATA;
                // toInt keeps only the low 32 bits of a larger value.
                duration.setValue(metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION).toInt())
            }
            this@MediaSessionClient.metadata.setValue(if (metadata != null && metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) != null) metadata else PlaybackDefaults.EMPTY_METADATA)
        }

        override fun onSessionEvent(event: String?, extras: Bundle?) {
            when (event) {
                "SESSION_CHECK_TTS_INSTALLED" -> ttsInstalled.postValue(true)
                "SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED" -> languageInstallRequested.postValue(true)
                "SESSION_PLAYER_UNKNOWN_ERROR" -> playerError.postValue(true)
            }
        }

        override fun onSessionDestroyed() {
            connectionCallback.onConnectionSuspended()
        }

        fun updatePosition() {
            if (playbackState != null && playbackState!!.state == PlaybackStateCompat.STATE_PLAYING) {
                // Extrapolates from the last reported position, e.g. position 30000 ms reported
                // 10000 ms ago at speed 1.0 gives 40000, published as 40 after dividing by 1000;
                // at speed 2.0 it gives 50000, published as 50.
                val timeDelta =
                    SystemClock.elapsedRealtime() - playbackState!!.lastPositionUpdateTime
                val currentPosition = playbackState!!.position + timeDelta * playbackState!!.playbackSpeed
                position.setValue(Rounding.roundToInt(currentPosition / 1000))
            }
            // Reschedules itself every 1000 ms while the cached state is playing, so the loop ends
            // at the first tick after a non-playing state is stored; buffering resets the
            // published position to 0.
            if (playbackState != null && playbackState!!.state == PlaybackStateCompat.STATE_PLAYING) {
                mainHandler.postDelayed(PositionUpdater(this), 1000)
            } else if (playbackState != null && playbackState!!.state == PlaybackStateCompat.STATE_BUFFERING) {
                position.setValue(0)
            }
        }
    }

    /**
     * Must stay above the init block, because properties and init blocks run in declaration order
     * and moving it below would hand null to the MediaBrowserCompat constructor.
     */
    val connectionCallback: ConnectionCallback = ConnectionCallback(context)

    init {
        // Connecting starts in the constructor, so no separate connect call is needed; the null
        // argument passes no root hints.
        mediaBrowser = MediaBrowserCompat(
            context, serviceComponent,
            connectionCallback, null
        )
        Log.d("MediaBrowserCompat", "Connecting to a MediaBrowserService.")
        mediaBrowser.connect()
    }
}
