/*
 * Forwards taps from one article's tools block to its ArticlePresenter. Share opens the share flow
 * on the fragment's activity, a share request goes to the presenter's listener if one is set, and
 * more opens the presenter's menu at the anchor.
 */
package app.articles2

import android.view.View
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePresenter
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import kotlin.math.roundToInt
import articles.Article
import app.handlers.ShareHelper

class ArticleToolsListener(
    val articlePresenter: ArticlePresenter,
    val article: Article
) : ArticleToolsBlock.Listener {

    override fun onShareClicked() {
        ShareHelper.shareArticle(
            articlePresenter.fragment.activity,
            articlePresenter.service,
            article
        )
    }

    override fun onShareRequested() {
        articlePresenter.listener?.shareArticle(article)
    }

    override fun onPrimaryAction() {
        articlePresenter.handlePrimaryAction(article)
    }

    override fun onSecondaryAction() {
        articlePresenter.handleSecondaryAction(article)
    }

    /**
     * The anchor's x and y are its position within its parent, rounded to whole pixels, so 12.6
     * becomes 13.
     */
    override fun onMoreClicked(anchor: View) {
        articlePresenter.showMenu(
            article, anchor.x.roundToInt(),
            anchor.y.roundToInt(), anchor
        )
    }
}
