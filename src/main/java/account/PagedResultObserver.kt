/*
 * Takes a loaded books page as a callback whose invoke body is empty. Passing it where a page
 * consumer is expected adds no side effect and leaves repository state untouched.
 */
package account

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult

class PagedResultObserver(private val repository: BooksRepository,
                          count: Int,
                          query: String?,
                          private val filter: NewspaperFilter) : (BookPagedResult) -> Unit {
    override fun invoke(pagedResult: BookPagedResult) {
        // Nothing is stored for a loaded page
    }
}
