package reading

import androidx.core.os.bundleOf
import app.articles2.ArticleSource2
import app.base.BaseFragment
import app.pdf.PdfDocumentController
import articles.Article
import languages.LanguageCatalog
import media.EndListener

/**
 * The article view. The article and the objects it works with are kept as properties; the flags
 * are its arguments ("newspaper_mode", "popup").
 */
class ArticleFragment : BaseFragment() {

    /** The language the article is shown translated to; null for its own. */
    var translation: LanguageCatalog.LanguageOption? = null

    /** Where the article was opened from. */
    var mode: ArticleSource2? = null

    lateinit var article: Article

    /** The controller of the page the article was opened on; null outside the newspaper view. */
    var pdfController: PdfDocumentController? = null

    lateinit var endListener: EndListener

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
