package screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.feed.ArticleListener
import articles.Article

/**
 * Screen of one article. Its article lives in the screen's [State], which outlives configuration
 * changes; the article actions go to [presenter].
 */
open class ArticleFragment : BaseFragment() {

    var presenter: ArticleListener? = null

    fun getViewModel(): State = ViewModelProvider(this).get(State::class.java)

    class State : ViewModel() {
        lateinit var article: Article
    }
}
