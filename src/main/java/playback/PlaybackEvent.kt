package playback

import model.Article

/**
 * Asks the player to play an article; the action tells how it was reached.
 */
class PlaybackEvent(@JvmField val article: Article, @JvmField val action: PlaybackAction) {
    /** The article played, as the player screen shows it (name and date). */
    val track: Article get() = article
}
