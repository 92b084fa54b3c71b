package account

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import io.reactivex.Single

class RecentlyReleasedLimiter(private val limit: Int) : (BookPagedResult) -> Single<BookPagedResult> {

    override fun invoke(source: BookPagedResult): Single<BookPagedResult> {
        // Null books count as zero. Limit or more passes through, and fewer than limit becomes an
        // empty page.
        return if (source.books?.size ?: 0 >= limit) {
            Single.just(source)
        } else {
            Single.just(BookPagedResult())
        }
    }
}
