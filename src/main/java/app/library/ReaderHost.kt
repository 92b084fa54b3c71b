package app.library

/**
 * The reader of a list document: the values its parse collects, in document order.
 */
class ReaderHost {

    @JvmField
    val parseResult = ParseResult()

    class ParseResult {
        /** The text of each element as read, nulls and repeats included. */
        @JvmField
        val items = ArrayList<String?>()
    }
}
