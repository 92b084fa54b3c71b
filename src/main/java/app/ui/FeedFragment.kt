package app.ui

import android.os.Bundle
import android.view.View
import app.articles2.ArticleSource2
import app.comments.model.Comment
import app.flow.FlowListener
import articles.Article
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import common.ModeParams
import topnews.TopNewsFragment

/**
 * The article feed screen: the top news of the home feed, whose articles and sections open over it;
 * its arguments come from the navigator's bundle.
 */
open class FeedFragment : FlowRouterFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setFlowListener(object : FlowListener {
            override fun commentAdded(article: Article, comment: Comment) {
                addComment(article, comment)
            }
        })
        // Restored with its screens, the router keeps them.
        if (!hasFragments()) {
            openFragment(TopNewsFragment())
            switchMode(ArticleSource2.TopNews, ModeParams(3))
        }
    }
}
