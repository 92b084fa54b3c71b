package playback

/**
 * How the article of a playback event was reached.
 */
sealed class PlaybackAction

/** The current article is played again. */
object ReplayEvent : PlaybackAction()

/** Playback moved on to the next article. */
object MoveForwardEvent : PlaybackAction()

/** Playback went back to the article before. */
object PreviousArticleEvent : PlaybackAction()
