package app.articles2

import app.comments.model.PageSet
import articles.Article

/**
 * Saving to a collection that waits for sign-in; it runs the save again without asking to sign
 * in a second time.
 */
class PendingSaveAction(
    private val dialog: ArticleDialog,
    private val article: Article?,
    private val pageSetIds: Set<Int>,
    private val pageSet: PageSet?
) : () -> Unit {

    override fun invoke() {
        dialog.showDialog(article, pageSetIds, pageSet, false)
    }
}
