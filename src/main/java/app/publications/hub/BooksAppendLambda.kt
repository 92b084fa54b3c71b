/*
 * Appends a loaded page of books to the books already held and publishes the combined list through
 * the search view model, then stores the next page token.
 */
package app.publications.hub

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import app.common.Resource

class BooksAppendLambda(
    private val books: List<Book>?,
    private val presenter: SearchViewModel,
) : Function1<BookPagedResult, Unit> {
    override fun invoke(result: BookPagedResult) {
        val newList = arrayListOf<Book>()
        books?.let(newList::addAll)
        newList.addAll(result.books)

        presenter.booksLive.apply {
            // Null is posted unless booksLive already holds a value; more pages exist exactly when
            // nextPageToken is set.
            postValue(value?.let {
                Resource.Success(newList, result.nextPageToken != null)
            })
        }
        presenter.nextPageToken = result.nextPageToken
    }
}
