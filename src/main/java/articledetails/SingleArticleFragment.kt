package articledetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.articles2.ArticleSource2
import app.base.BaseFragment
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

/**
 * Shows one article in an [ArticleDetailsView]; the flow router rebinds it when the article is
 * reloaded.
 */
open class SingleArticleFragment : BaseFragment() {

    var articleDetailsView: ArticleDetailsView? = null
        private set

    /** The mode the article is shown in; null before the view exists. */
    fun getCurrentMode(): ArticleSource2? = articleDetailsView?.mode

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ArticleDetailsView(inflater.context).also { articleDetailsView = it }

    override fun onDestroyView() {
        super.onDestroyView()
        articleDetailsView = null
    }
}
