/*
 * Steps through chars from start to end by step and returns end as the final value; the call after
 * that throws.
 */
package ranges

internal class CharRangeIterator(start: Char, end: Char, val step: Int) : CharIterator() {
    private val last: Int = end.code
    private var hasRemaining: Boolean = if (step > 0) start <= end else start >= end
    /**
     * An empty range parks next on end with the flag already false, so the first nextChar throws.
     */
    private var next: Int = if (hasRemaining) start.code else end.code

    override fun hasNext(): Boolean = hasRemaining

    override fun nextChar(): Char {
        val value = next
        if (value == last) {
            if (!hasRemaining) throw NoSuchElementException()
            hasRemaining = false
        }
        else {
            next += step
        }
        return value.toChar()
    }
}
