package articleview

import app.base.BaseFragment
import articles.Article

/** The details screen of an article of the flow. */
class ArticleDetailScreen : BaseFragment() {

    /** The article the screen is about; set before the screen is opened. */
    var article: Article? = null
}
