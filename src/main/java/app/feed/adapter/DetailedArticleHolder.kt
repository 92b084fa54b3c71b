package app.feed.adapter

import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import app.articles2.ArticleSource2
import app.feed.ArticleListener
import app.catalog.items.ArticleItem
import app.pdf.PdfDocumentController
import app.reading.PageSizer
import app.reading.TextStyles
import articles.ArticleImage
import com.evsanor.camdennews.android.R
import kotlin.jvm.internal.Ref

/**
 * DetailedArticleHolder
 *
 * Wide layout drawn on the similar-article background. Title and description
 * together are kept within 5 lines of visible text.
 *
 * Title and description have their own separate layout-change listeners
 * ([TitleLayoutListener], [DescriptionLayoutListener]) to independently track
 * when each TextView changes height and trigger layout recalculation.
 * This is unlike TitleImageHolder where both are measured together.
 */
class DetailedArticleHolder(view: View) : ArticleFlowHolder(view) {

    companion object {
        private const val TITLE_AND_DESCRIPTION_MAX_LINES = 5
    }

    var titleListener: TitleLayoutListener? = null
    var descriptionListener: DescriptionLayoutListener? = null
    private val attachListener = DetailedHolderAttachListener(this)

    override fun isWideLayout(): Boolean = true

    override fun showThumbnail(): Boolean = false

    override fun showAuthor(): Boolean = false

    override fun getImageLayoutParams(width: Int, bestImage: ArticleImage): ViewGroup.LayoutParams? {
        return imageView?.layoutParams
    }

    override fun onRecycle() {
        super.onRecycle()
        TextStyles.INSTANCE.applyBoldCaption(titleView)
    }

    override fun bindArticle(articleCardView: ArticleItem, listener: ArticleListener, documentController: PdfDocumentController?, articlePreviewLayoutManager: PageSizer, mode: ArticleSource2) {
        super.bindArticle(articleCardView, listener, documentController, articlePreviewLayoutManager, mode)
        backgroundView?.background = ResourcesCompat.getDrawable(itemView.resources, R.drawable.search_results_article_similar_background, null)

        // Each bind gets new empty state, so the first layout after binding is always processed.
        val titleState = Ref.ObjectRef<ArticleFlowHolder.Bounds>()
        titleState.element = ArticleFlowHolder.Bounds()
        titleListener = TitleLayoutListener(titleState, this, articleCardView)

        // The description listener exists only when the holder has a description view;
        // TitleLayoutListener adds it later.
        if (descriptionView != null) {
            val descState = Ref.ObjectRef<ArticleFlowHolder.Bounds>()
            descState.element = ArticleFlowHolder.Bounds()
            descriptionListener = DescriptionLayoutListener(descState, this, articleCardView)
        }

        // One attach listener is registered per holder; it removes whichever listeners the holder
        // holds at detach time.
        titleView.removeOnAttachStateChangeListener(attachListener)
        titleView.addOnAttachStateChangeListener(attachListener)
        titleView.addOnLayoutChangeListener(titleListener)
        // The title starts with the full 5-line budget; TitleLayoutListener cuts it down after
        // measuring.
        titleView.maxLines = TITLE_AND_DESCRIPTION_MAX_LINES
    }
}
