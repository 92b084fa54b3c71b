/*
 * Shows a feed of stories similar to the article in the field article. onViewCreated builds a
 * SimilarStoriesLoader for that article and wraps it in a FeedAdapter with the fragment's
 * listener, flow settings and mode. It sets that adapter on the list and uses the loader's title
 * as the spinner text. Set article before the view is created, because later changes are not read.
 */
package app.singletons

import android.os.Bundle
import android.view.View
import app.articles2.ArticleSource2
import app.collections.FeedAdapter
import articles.Article
import com.evsanor.pressreader.android.flow.base.FlowFragment
import feed.SimilarStoriesLoader

/**
 * The stories similar to one article, titled with their count.
 */
class SimilarFeedFragment : FlowFragment() {

    override var flowMode: ArticleSource2 = ArticleSource2.Similar

    /** Read once in onViewCreated. */
    var article: Article? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val loader = SimilarStoriesLoader(article)
        adapter = FeedAdapter(loader, internalListener, flowSettings, flowConfig, flowMode, null)
        recyclerView?.adapter = adapter
        setSpinnerText(loader.similarStoriesTitle())
    }
}
