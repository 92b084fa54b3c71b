/*
 * Maps a vote JSON object to an int array holding the Vote, LikeItVotes and HateItVotes counts in
 * that order. The error-fallback kind ignores its input and returns an empty list, so consumers
 * can receive either shape.
 */
package app.account4

import com.google.gson.JsonElement
import io.reactivex.functions.Function

class VoteCountsMapper(private val kind: Int) : Function<Any?, Any> {

    companion object {
        val votesMapper = VoteCountsMapper(0)
        val errorFallback = VoteCountsMapper(1)
    }

    override fun apply(o: Any?): Any {
        when (kind) {
            0 -> {
                val voteObject = (o as JsonElement).asJsonObject
                return intArrayOf(
                    voteObject["Vote"].asInt,
                    voteObject["LikeItVotes"].asInt,
                    voteObject["HateItVotes"].asInt
                )
            }
            else -> {
                return emptyList<Int>()
            }
        }
    }
}
