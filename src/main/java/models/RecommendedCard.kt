package models

import app.catalog.items.Article

/**
 * The home feed card that invites the reader to pick interests for recommended stories. status
 * is how far the reader got with picking them.
 */
class RecommendedCard(val status: Status) : Article {

    enum class Status {
        NotCompleted,
        Canceled,
        Completed
    }

    override fun getType(): Int = TYPE

    override fun getToken(): String? = null

    /** There is one such card in a feed. */
    override fun getItemId(): Long = TYPE.toLong()

    companion object {
        /** View type of the card in the feed adapter. */
        const val TYPE = 14
    }
}
