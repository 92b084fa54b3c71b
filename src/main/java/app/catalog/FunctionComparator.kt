/*
 * Comparator from a lambda; toInt truncates its result, so 0.5 compares as equal.
 */
package app.catalog

class FunctionComparator<T : Any?>(val comparison: (T, T) -> Number) :
    Comparator<Any?> {

    override fun compare(o1: Any?, o2: Any?): Int {
        return comparison(o1 as T, o2 as T).toInt()
    }
}
