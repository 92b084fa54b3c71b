/*
 * Turns a books-availability flag into a page of books. When the flag is true, it loads the first
 * page with the held filter and a page size of 20; otherwise it emits an empty result.
 */
package account

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import kr.Single

class BooksAvailabilityMapper(private val repository: BooksRepository,
                              private val filter: NewspaperFilter) : (Boolean) -> Single<BookPagedResult> {

    private val pageSize = 20

    override fun invoke(isBooksAvailable: Boolean) =
            if (isBooksAvailable) {
                repository.loadBooks(filter, null, pageSize)
            } else {
                Single.r(BookPagedResult())
            }
}
