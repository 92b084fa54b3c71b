package app.flow.listeners

import app.articles2.ArticleListener
import articles.Article
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter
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
