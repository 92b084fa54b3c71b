package app.articles

import app.base.BaseFragment
import app.ui.overlay.MenuPopup

/**
 * Base of the screens that list articles under an options menu: picking an option closes the menu
 * and has the list's controller update the list.
 */
abstract class ArticleListFragment : BaseFragment() {

    /** Updates the article list after an option was picked. */
    interface Controller {
        fun update()
    }

    /** The options menu, while it is shown. */
    abstract fun getMenuPopup(): MenuPopup

    abstract fun getController(): Controller

    companion object {
        const val TAG = "ArticleListFragment"
    }
}
