package app.uievents

import app.votes.VoteEvent

/**
 * Posted with the answer to a vote on an article (social/vote, social/get): [articleId] is the id the vote was
 * sent for and [votes] the reader's vote, the up count and the down count, as the vote views read a [VoteEvent].
 */
class VoteResultEvent(
    articleId: String,
    votes: IntArray
) : VoteEvent(articleId, votes)
