package app.uievents

import app.votes.VoteEvent

/**
 * Posted with the answer to a vote on an article (social/vote, social/get): [issueId] is the id the vote was sent
 * for and [pages] the reader's vote, the up count and the down count, as the vote views read a [VoteEvent].
 */
class VoteResultEvent(
    @JvmField val issueId: String,
    @JvmField val pages: IntArray
) : VoteEvent(issueId, pages)
