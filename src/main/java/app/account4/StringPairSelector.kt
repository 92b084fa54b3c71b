/*
 * Reads a pair's first element as String; throws if it is null or of another type.
 */
package app.account4

internal object StringPairSelector : (Pair<*, *>) -> String {
    override fun invoke(input: Pair<*, *>): String {
        return input.first as String
    }
}
