/*
 * Observes the book search resource: a non-empty result inserts the books header and carousel
 * once, while an empty, failed, idle or null result removes the section.
 */
package hub

import androidx.lifecycle.Observer
import app.catalog.items.SearchHeaderBlock
import app.common.Resource
import app.coroutine.ItemHolder
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

/**
 * Keeps the books section (header and carousel) of the sectioned search results in step with the
 * book search. The section goes right after the publications section.
 */
class BooksResultObserver(private val adapter: SearchResultsArticlesAdapter) : Observer<Resource<List<Book>>> {

    override fun onChanged(value: Resource<List<Book>>?) {
        when (value) {
            is Resource.Success -> {
                if (value.data.isEmpty()) {
                    adapter.removeBooksSection()
                } else if (adapter.mData.none { with(adapter) { it.isBooksCarousel() } }) {
                    // When the list starts with publications, index 2 places the books after the
                    // first two rows; otherwise the books take rows 0 and 1.
                    val pos = if (adapter.startsWithPublications()) 2 else 0
                    adapter.mData.add(pos, ItemHolder(SearchHeaderBlock(SearchHeaderBlock.ArticleType.SEARCH_BOOKS)))
                    adapter.mData.add(pos + 1, ItemHolder(SearchResultsArticlesView.BooksCarouselBlock()))
                    // Counts the two new rows as header rows.
                    adapter.headerCount += 2
                    adapter.notifyItemRangeInserted(pos, 2)
                }
            }
            null, is Resource.Error, is Resource.Idle -> adapter.removeBooksSection()
            else -> {}
        }
    }

}
