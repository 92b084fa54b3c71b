package playback

import model.Article

/**
 * Asks the player to play an article; the action tells how it was reached.
 */
class PlaybackEvent(@JvmField val article: Article, @JvmField val action: PlaybackAction)
