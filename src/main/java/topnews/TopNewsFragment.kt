package topnews

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.articles2.ArticleSource2
import app.collections.FeedAdapter
import app.feed.adapter.ViewHolderFactory
import com.evsanor.pressreader.android.flow.base.FlowFragment
import feed.TopNewsFeed

/**
 * The top news of the home feed; the router asks it to (re)load through its view model, as it
 * switches to the top news mode.
 */
class TopNewsFragment : FlowFragment() {

    override var flowMode: ArticleSource2 = ArticleSource2.TopNews

    private val topNewsModel: TopNewsViewModel by viewModels()

    fun getTopNewsViewModel(): TopNewsViewModel = topNewsModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No article is injected at the top of the feed.
        adapter = FeedAdapter(TopNewsFeed(null), ViewHolderFactory(), internalListener, flowSettings, flowConfig, flowMode, false, null, null, null)
        recyclerView?.adapter = adapter
        topNewsModel.action.observe(viewLifecycleOwner) { action ->
            if (action == TopNewsAction.Refresh) adapter.refresh(false)
        }
    }
}
