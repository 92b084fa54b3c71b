/*
 * Maps media-session playback states onto the player view model. Buffering publishes a buffering
 * flag. Paused and playing publish the playback state, clear buffering, set the playing flag, and
 * pause or resume the player. Other states are ignored.
 */
package app.player

import android.support.v4.media.session.PlaybackStateCompat
import app.player.radio.Guard

class PlaybackStateHandler(
    private val receiver: PlayerViewModel
) : (PlaybackStateCompat) -> Unit {

    override fun invoke(p1: PlaybackStateCompat) {
        when (p1.state) {
            PlaybackStateCompat.STATE_NONE -> {
                if (Guard.instance.check() != null) throw NullPointerException()
            }

            PlaybackStateCompat.STATE_BUFFERING -> {
                if (Guard.instance.check() != null) throw NullPointerException()
                receiver.publish(PlayerEvent.Buffering(true))
            }

            PlaybackStateCompat.STATE_PAUSED -> {
                receiver.publish(PlayerEvent.PlaybackState(false))
                receiver.publish(PlayerEvent.Buffering(false))
                receiver.playing = false
                receiver.player.pause()
            }

            PlaybackStateCompat.STATE_PLAYING -> {
                receiver.publish(PlayerEvent.PlaybackState(true))
                receiver.publish(PlayerEvent.Buffering(false))
                receiver.playing = true

                // This check runs after the events are published and the flag is set, so a throw
                // here leaves that state updated but skips player.play().
                if (Guard.instance.check() != null) throw NullPointerException()

                receiver.player.play()
            }

            else -> {}
        }
    }
}
