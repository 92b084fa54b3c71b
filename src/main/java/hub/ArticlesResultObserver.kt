package hub

import androidx.lifecycle.Observer
import app.common.Resource
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult

/**
 * Puts the article search results into the list below its header rows. A result whose newest
 * page starts at 0 replaces the articles shown; a later page is appended. Results of another
 * query are ignored, and an idle search leaves only the headers and the load-stories button.
 * A page or a failure ends the loading row of a next-page request.
 */
class ArticlesResultObserver(private val adapter: SearchResultsArticlesAdapter) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (value) {
            is Resource.Success<*> -> {
                val result = value.data as ArticlesSearchResult
                if (!adapter.isCurrentQuery(result)) return
                // The page asked for by loadFirstPage has landed: its loading row goes.
                adapter.removeLoadingIfNeeded()
                adapter.footerVisible = false
                if (result.startAt <= 0) {
                    adapter.refreshData(true)
                    adapter.removeLoadStoriesBlock()
                    adapter.insertStoriesHeader()
                    val start = adapter.mData.size
                    val blocks = adapter.toViewBlocks(result.items)
                    adapter.mData.addAll(blocks)
                    adapter.notifyItemRangeInserted(start, adapter.mData.size - start)
                    adapter.onLoaded?.run()
                } else if (result.startAt < result.items.size) {
                    val start = adapter.mData.size
                    val blocks = adapter.toViewBlocks(result.items.subList(result.startAt, result.items.size))
                    adapter.mData.addAll(blocks)
                    adapter.notifyItemRangeInserted(start, blocks.size)
                }
            }
            is Resource.Error<*> -> {
                adapter.removeLoadingIfNeeded()
                adapter.footerVisible = false
            }
            is Resource.Idle<*> -> {
                adapter.footerVisible = false
                adapter.refreshData(false)
                adapter.addLoadStoriesBlock()
            }
        }
    }
}
