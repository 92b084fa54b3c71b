package app.player

import playback.PlaybackEvent

/**
 * Closed set of events handed to PlayerViewModel.publish, so a when over it can be exhaustive;
 * TimelineState defaults to enabled.
 */
sealed interface PlayerEvent {
    data class ArticleChanged(val event: PlaybackEvent) : PlayerEvent
    data class Duration(val value: Int) : PlayerEvent
    data class Buffering(val isBuffering: Boolean) : PlayerEvent
    data class PlaybackState(val isPlaying: Boolean) : PlayerEvent
    data class TimelineState(val isEnabled: Boolean = true) : PlayerEvent
    data class PlaybackRateChanged(val value: Int) : PlayerEvent
}
