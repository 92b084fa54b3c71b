package reading

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.articles2.ArticleSource2
import app.pdf.PdfDocumentController
import articledetails.SingleArticleFragment
import articles.Article
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePresenter
import languages.LanguageCatalog
import media.EndListener

/**
 * The article view: the article in the text view of [SingleArticleFragment], bound by its
 * [ArticlePresenter]. The article and the objects it works with are kept as properties; the flags
 * are its arguments ("newspaper_mode", "popup").
 */
class ArticleFragment : SingleArticleFragment() {

    /** The language the article is shown translated to; null for its own. */
    var translation: LanguageCatalog.LanguageOption? = null

    /** Where the article was opened from. */
    var mode: ArticleSource2? = null

    lateinit var article: Article

    /** The controller of the page the article was opened on; null outside the newspaper view. */
    var pdfController: PdfDocumentController? = null

    lateinit var endListener: EndListener

    /** Binds the article to the view and handles its taps; null while the view does not exist. */
    var presenter: ArticlePresenter? = null
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Made again by the system (after a configuration change or the process's end), the screen has no article: it closes.
        if (!::article.isInitialized) {
            parentFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            return
        }
        mode?.let { articleDetailsView?.applyMode(it) }
        presenter = Presenter(this).apply { loadArticle(article) }
    }

    override fun onDestroyView() {
        presenter?.release()
        presenter = null
        super.onDestroyView()
    }

    /** The presenter of this screen's article view and its tools block; the screen has no page preview. */
    class Presenter(fragment: ArticleFragment) :
        ArticlePresenter(fragment, { fragment.articleDetailsView }, { fragment.articleDetailsView?.toolsBlock }, null, { null })

    companion object {
        fun newInstance(
            translation: LanguageCatalog.LanguageOption?,
            mode: ArticleSource2?,
            newspaperMode: Boolean,
            popupKey: Boolean,
            article: Article,
            pdfController: PdfDocumentController?,
            endListener: EndListener,
        ): ArticleFragment = ArticleFragment().apply {
            this.translation = translation
            this.mode = mode
            this.article = article
            this.pdfController = pdfController
            this.endListener = endListener
            arguments = bundleOf("newspaper_mode" to newspaperMode, "popup" to popupKey)
        }
    }
}
