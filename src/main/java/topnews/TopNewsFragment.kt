package topnews

import androidx.fragment.app.viewModels
import app.base.BaseFragment

/** The top news screen of the flow; the router asks it to refresh through its view model. */
class TopNewsFragment : BaseFragment() {

    private val topNewsModel: TopNewsViewModel by viewModels()

    fun getTopNewsViewModel(): TopNewsViewModel = topNewsModel
}
