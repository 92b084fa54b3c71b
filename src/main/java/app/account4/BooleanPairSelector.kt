/*
 * Reads a pair's second element as Boolean; throws if it is null or of another type.
 */
package app.account4

internal object BooleanPairSelector : (Pair<*, *>) -> Boolean {
    override fun invoke(input: Pair<*, *>): Boolean {
        return input.second as Boolean
    }
}
