/*
 * Placeholder playback state and metadata published whenever the session supplies none.
 */
package app.media

import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

object PlaybackDefaults {
    /**
     * STATE_NONE at position 0 and speed 0; its timestamp is taken when the object is first
     * initialized.
     */
    val EMPTY_PLAYBACK_STATE: PlaybackStateCompat = PlaybackStateCompat.Builder()
        .setState(PlaybackStateCompat.STATE_NONE, 0, 0f, SystemClock.elapsedRealtime())
        .build()
    val EMPTY_METADATA: MediaMetadataCompat = MediaMetadataCompat.Builder()
        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "")
        .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)
        .build()
}
