package app.flow.listeners

import app.articles2.ArticleListener
import app.collections.FeedAdapter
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
import android.view.View
import app.comments.model.Comment
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import flowlisteners.FlowActionListener

class ArticlePreviewController(val articlePreviewLayoutManager: PageSizer, val appConfiguration: AppConfiguration) : ViewModel() {
    var dataSource: PdfDocumentController? = null
    var controller: FeedArticleListener? = null
    var adapter: FeedAdapter? = null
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

    /** Carries out the actions of the flow screens; the router sets it when attached. */
    var actionListener: FlowActionListener? = null

    /** The article the reader is on in the flow on top. */
    var selectedArticle: Article? = null

    /** Hears the events of the flow's feed and hands them to [actionListener]. */
    val internalListener: FeedArticleListener = object : FeedArticleListener {

        override fun onActionClick() {
            actionListener?.onBack()
        }

        override fun onClosed() {
            actionListener?.onClosed()
        }

        override fun openNewspaper(newspaperInfo: NewspaperInfo) {
            actionListener?.openNewspaper(newspaperInfo)
        }

        override fun onSectionClick(section: HomeFeedSection) {
            actionListener?.onSectionClicked(section)
        }

        override fun openArticle(article: Article, view: View?) {
            actionListener?.onShowArticle(article)
        }

        override fun openArticleDetails(article: Article) {
            actionListener?.onShowArticleDetails(article)
        }

        override fun onReplyClick(article: Article, comment: Comment?) {
            actionListener?.onAddComment(article, comment)
        }
    }
}
