package flowscreens

import app.articles2.ArticleSource2
import app.base.BaseFragment

/** A screen that hosts a flow of articles; the flow router reads the mode it shows them in. */
abstract class FlowHostFragment : BaseFragment() {

    var viewMode: ArticleSource2? = null
}
