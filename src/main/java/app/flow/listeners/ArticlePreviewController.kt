package app.flow.listeners

import app.articles2.ArticleListener
import articles.Article
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsService
import app.factory2.AppConfiguration
import app.di4.AppContainer
import app.feed.ArticleListener as FeedArticleListener
import app.pdf.PdfDocumentController
import app.reading.PageSizer
import scroll.ScrollHelper
import app.autotranslate.AutoTranslationController
import androidx.lifecycle.ViewModel

class ArticlePreviewController(val articlePreviewLayoutManager: PageSizer, val appConfiguration: AppConfiguration) : ViewModel() {
    var dataSource: PdfDocumentController? = null
    var controller: FeedArticleListener? = null
    var adapter: ArticleListener? = null
    var nativeFlowController: ArticlePopupPresenter? = null
    var scrollHelper: ScrollHelper? = null
    var languageEntry: Article? = null

    /** Told of the article changes of the flow; the router sets it through setFlowListener. */
    var listener: ArticleListener? = null

    /** The article details service of the router's flow; the router creates it when attached. */
    var service: ArticleDetailsService? = null

    /** Sizes the pages of the previews to the space the flow has. */
    val layoutHelper: PageSizer get() = articlePreviewLayoutManager
    /**
     * Read once from the container when the controller is built.
     */
    val translationController: AutoTranslationController = AppContainer.current().translationController

    /**
     * Only the popup presenter is released; the other references are left set.
     */
    public override fun onCleared() {
        nativeFlowController?.destroy()
    }
}
