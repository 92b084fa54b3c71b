package app.articles2

import app.menu.MenuItem2
import articles.Article

/**
 * The comments item: the popup turns into the article's comments thread.
 */
class CommentsClickListener(private val dialog: ArticleDialog, private val article: Article) : MenuItem2.PositionListener {

    override fun onItemSelected(position: Int) {
        dialog.showArticle(article, null)
    }
}
