/*
 * Folds a loaded page into the repository's result state and then hands that stored state to the
 * callback. The callback therefore sees exactly what the repository now holds.
 */
package account

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import app.common.Resource

class ResultStateUpdater(private val repository: BooksRepository,
                         private val callback: (Resource<BookPagedResult>) -> Unit) : (BookPagedResult) -> Unit {
    override fun invoke(pagedResult: BookPagedResult) {
        repository.resultState = repository.resultState.convert(pagedResult)
        callback(repository.resultState)
    }
}
