package app.filter

class SearchQueryHandler(val owner: LibraryViewModel) : (String) -> Unit {
    /**
     * The account id only gates when loading can start.
     */
    override fun invoke(p1: String) {
        // The received value is not used
    }
}
