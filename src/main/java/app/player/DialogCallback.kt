package app.player

import app.articles2.ArticleDialog
import app.menu.MenuItem2
import app.ui.overlay.MenuPopup
import articles.Article

class DialogCallback(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : MenuItem2.PositionListener {

    override fun onItemSelected(i1: Int) {
        // Kind 0 expects a nullable MenuPopup and a PlayerFragment; any other kind expects an
        // ArticleDialog and an Article, otherwise the casts throw.
        if (kind == 0) {
            val dialog = first as MenuPopup?
            val activity = second as PlayerFragment
            dialog?.dismiss()
            activity.handleAction(PlayerAction.PopUpAction(i1))
        } else {
            val dialog = first as ArticleDialog
            val data = second as Article
            dialog.dismiss()
            dialog.presenter?.openArticle(data, null)
        }
    }
}
