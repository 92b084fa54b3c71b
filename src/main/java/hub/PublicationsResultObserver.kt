package hub

import androidx.lifecycle.Observer
import app.catalog.items.SearchHeaderBlock
import app.common.Resource
import app.coroutine.ItemHolder
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

/**
 * Keeps the publications section (header and carousel, always the first two rows) of the
 * sectioned search results in step with the publications search: added when titles are found,
 * removed when none are or the search failed. Loading leaves the rows as they are.
 */
class PublicationsResultObserver(private val adapter: SearchResultsArticlesAdapter) :
    Observer<Resource<PublicationsSearchResult>> {

    override fun onChanged(value: Resource<PublicationsSearchResult>) {
        when (value) {
            is Resource.Success -> {
                if (value.data.newspapers.data.isNullOrEmpty()) {
                    adapter.removePublicationsSection()
                } else if (!adapter.startsWithPublications()) {
                    adapter.mData.add(0, ItemHolder(SearchHeaderBlock(SearchHeaderBlock.ArticleType.SEARCH_PUBLICATIONS)))
                    adapter.mData.add(1, ItemHolder(SearchResultsArticlesView.PublicationsBlock()))
                    adapter.headerCount += 2
                    adapter.notifyItemRangeInserted(0, 2)
                }
            }
            is Resource.Error, is Resource.Idle -> adapter.removePublicationsSection()
            else -> {}
        }
    }
}
