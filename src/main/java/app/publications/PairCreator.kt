package app.publications

/**
 * Pairs a list with a string, for use where a two-argument combining function is expected.
 */
internal object PairCreator: (List<*>, String) -> Pair<List<*>, String> {

    override fun invoke(t1: List<*>, t2: String): Pair<List<*>, String> {
return Pair(t1, t2)

    }
}
