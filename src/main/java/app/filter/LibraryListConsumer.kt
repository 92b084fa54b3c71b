package app.filter

class LibraryListConsumer(val owner: LibraryViewModel) : (List<Any?>) -> Unit {
    /**
     * Runs for each loaded list but intentionally leaves it unchanged.
     */
    override fun invoke(p1: List<Any?>) {
        // The loaded list needs no further handling here
    }
}
