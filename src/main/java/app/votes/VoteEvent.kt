package app.votes

/**
 * New vote state of one article. [votes] holds the user's own vote (-1, 0 or 1), the up count and
 * the down count, in that order.
 */
open class VoteEvent(
    @JvmField val articleId: String?,
    @JvmField val votes: IntArray
) : VoteChangedEvent()
