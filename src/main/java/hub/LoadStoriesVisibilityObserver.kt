package hub

import androidx.lifecycle.Observer
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter

/**
 * Shows or hides the load-stories button of the sectioned search results.
 */
class LoadStoriesVisibilityObserver(private val adapter: SearchResultsArticlesAdapter) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) adapter.addLoadStoriesBlock() else adapter.removeLoadStoriesBlock()
    }
}
