package hub

import android.view.View
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter

/**
 * Clicks of the search results rows; action 0 is the load-stories button: it sends the pending
 * article search and takes the button away.
 */
class LoadStoriesClickListener(private val adapter: SearchResultsArticlesAdapter, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (action == 0) {
            adapter.viewModelRef.get()?.flushPendingArticleSearch()
            adapter.removeLoadStoriesBlock()
        }
    }
}
