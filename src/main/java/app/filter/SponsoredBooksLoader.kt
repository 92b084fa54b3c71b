/*
 * Per refresh, invokes the owner's MyLibraryRepository, then chains into a new LibraryLoadPipeline
 * Single.
 */
package app.filter

import io.reactivex.SingleSource

class SponsoredBooksLoader(val owner: LibraryViewModel) : (Unit) -> Any? {
    override fun invoke(p1: Unit): Any? {
        return owner.updateMyLibraryBookItemsCatalog()
            .flatMap { (LibraryLoadPipeline(owner) as (Any?) -> Any?).invoke(it) as SingleSource<Any?> }
    }
}
