/*
 * Replaces a books page holding fewer than minCount books with new releases loaded by tag under
 * the default filter. The limiter then keeps those releases only if there are at least minCount of
 * them.
 */
package account

import books.BookCategory
import com.evsanor.pressreader.android.core.catalog.NewspaperFilterFactory
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import kr.Single

class RecentlyAddedFiller(private val minCount: Int, private val repository: BooksRepository) : (BookPagedResult) -> Single<BookPagedResult> {
    override fun invoke(source: BookPagedResult): Single<BookPagedResult> {
        // Null books count as zero. With minCount 5, a page of 3 books, or one with no list,
        // triggers the new-release load, while 5 or more pass through unchanged.
        return if (source.books?.size ?: 0 < minCount) {
            repository.loadBooksByTag(minCount,
                    null,
                    NewspaperFilterFactory.createDefault(),
                    listOf(BookCategory.newreleases))
                    .n(RecentlyReleasedLimiter(minCount))
        } else {
            Single.r(source)
        }
    }
}
