/*
 * Flow router fragment for articles similar to one given article. On view creation it forwards
 * added comments to addComment and switches to the Similar source with ModeParams(3). It then
 * opens a SimilarFeedFragment for the article.
 */
package app.articles

import android.os.Bundle
import android.view.View
import app.flow.FlowListener
import app.articles2.ArticleSource2
import app.singletons.SimilarFeedFragment
import articles.Article
import common.ModeParams
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import app.comments.model.Comment

class SimilarArticlesFragment : FlowRouterFragment() {

    companion object

    /**
     * Must be set before the view is created. If it is null, no feed fragment is opened.
     */
    var article: Article? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setFlowListener(object : FlowListener {
            override fun commentAdded(article: Article, comment: Comment) {
                addComment(article, comment)
            }
        })

        switchMode(ArticleSource2.Similar, ModeParams(3))

        article?.let { openFragment(SimilarFeedFragment().apply { this.article = it }) }
    }
}
