package app.filter

import app.flow.SingleFlatMapFunction

class SponsoredBooksLoader(val owner: LibraryViewModel) : (Unit) -> Any? {
    override fun invoke(p1: Unit): Any? {
        // The library catalog is updated before each load pipeline starts.
        return owner.updateMyLibraryBookItemsCatalog()
            .flatMap(SingleFlatMapFunction(LibraryLoadPipeline(owner), 1))
    }
}
