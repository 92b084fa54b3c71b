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

/** Playback moved on to the first article of the next section. */
object NextArticleEvent : PlaybackAction()

/** The last article of the issue was reached; there is nothing after it. */
object NextSectionEvent : PlaybackAction()

/** Playback went back to the first article of another section. */
object PreviousSectionEvent : PlaybackAction()
