/*
 * Reacts to each state of the interest search. A non-empty success adds the two section rows once,
 * and an empty success, an error, idle or null removes them. Any other state, such as loading,
 * leaves the rows as they are. The rows go straight into the adapter's mData and headerCount, so
 * those two must change together.
 */
package hub

import androidx.lifecycle.Observer
import app.catalog.items.SearchHeaderBlock
import app.common.Resource
import app.coroutine.ItemHolder
import articles.InterestTag
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

/**
 * Keeps the interests section (header and carousel) of the sectioned search results in step with
 * the interest search. The section goes after the publications and books sections.
 */
class InterestsResultObserver(private val adapter: SearchResultsArticlesAdapter) :
    Observer<Resource<List<InterestTag>>> {

    override fun onChanged(value: Resource<List<InterestTag>>?) {
        when (value) {
            is Resource.Success -> {
                if (value.data.isEmpty()) {
                    adapter.removeInterestsSection()
                } else if (adapter.mData.none { with(adapter) { it.isInterestsCarousel() } }) {
                    // The section goes right after the header blocks already listed; for example,
                    // if that call returns two blocks, the interests header lands at 2 and the
                    // carousel at 3.
                    val pos = adapter.getHeaderBlocks(false).size
                    adapter.mData.add(pos, ItemHolder(SearchHeaderBlock(SearchHeaderBlock.ArticleType.SEARCH_INTERESTS)))
                    adapter.mData.add(pos + 1, ItemHolder(SearchResultsArticlesView.InterestsCarouselBlock()))
                    // The count grows by the two rows just inserted, which keeps it matched to the
                    // header rows in mData.
                    adapter.headerCount += 2
                    adapter.notifyItemRangeInserted(pos, 2)
                }
            }
            null, is Resource.Error, is Resource.Idle -> adapter.removeInterestsSection()
            else -> {}
        }
    }
}
