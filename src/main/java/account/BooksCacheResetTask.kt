/*
 * Clears the cached books tables once resetCacheTimeout has passed since the last clear, and
 * records the clear time in preferences. It runs as a Callable and always returns an empty page.
 */
package account

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import java.util.concurrent.Callable

class BooksCacheResetTask(private val repository: BooksRepository,
                          count: Int,
                          query: String?,
                          private val filter: NewspaperFilter) : Callable<BookPagedResult> {

    override fun call() =
            repository.store.run {
                // Milliseconds since the last reset. With no stored time, the default 0 makes this
                // the full current epoch time, so the first call always clears the cache.
                val time = System.currentTimeMillis() - settings.preferences.getLong("books_reset_cache_time", 0L)
                val resetCacheTimeout = appConfiguration.books.resetCacheTimeout
                if (time >= resetCacheTimeout) {
                    // Drop every cached books table once the timeout has passed
                    cache.database.writable().delete("books_catalog", null, null)
                    cache.database.writable().delete("book_entity", null, null)
                    cache.database.writable().delete("book_series", null, null)
                    cache.database.writable().delete("book_entity_category", null, null)
                    cache.database.writable().delete("book_entity_contributor", null, null)
                    cache.database.writable().delete("book_entity_content", null, null)
                    cache.database.writable().delete("book_entity_reference", null, null)
                    // The time is stamped after the deletes, so the next clear waits a full
                    // resetCacheTimeout from this moment.
                    settings.preferences.edit().putLong("books_reset_cache_time", System.currentTimeMillis()).apply()
                }
                BookPagedResult()
            }
}
