package app.feed.adapter

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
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
 * TitleImageHolder
 *
 * Two-column layout: text (title + description) beside an image.
 *
 * The description TextView is given at most (4 - titleLineCount) lines
 * so the combined title+description never exceeds 4 lines of visible text.
 *
 * The ImageTextLayoutListener adjusts the image container's height after
 * the layout is measured so it matches the height of the text block.
 */
class TitleImageHolder(view: View) : ArticleFlowHolder(view) {

    companion object {
        private const val TITLE_AND_DESCRIPTION_MAX_LINES = 4
    }

    /**
     * Always true here; the image-height adjustment in ImageTextLayoutListener runs only when this
     * is set.
     */
    val imageEnabled = true
    var titleListener: ImageTextLayoutListener? = null
    private val attachListener = TextHolderAttachListener(this)
    /**
     * Width that title and description can wrap to; set in bind() and read again by the layout
     * listener.
     */
    var textWidth: Int = 0

    override fun isWideLayout(): Boolean = false

    override fun showThumbnail(): Boolean = false

    override fun showAuthor(): Boolean = false

    override fun getImageLayoutParams(width: Int, bestImage: ArticleImage): ViewGroup.LayoutParams? {
        return imageView?.layoutParams
    }

    override fun onRecycle() {
        super.onRecycle()
        TextStyles.INSTANCE.applyBoldCaption(titleView)
    }

    /**
     * The text width must be set before super.bind(), because the title is measured against it
     * just after.
     */
    override fun bindArticle(articleCardView: ArticleItem, listener: ArticleListener, documentController: PdfDocumentController?, articlePreviewLayoutManager: PageSizer, mode: ArticleSource2) {
        val iv = imageView
        if (iv != null) {
            val parentParams = iv.parent as ViewGroup
            val sideMargin = parentParams.layoutParams as ViewGroup.MarginLayoutParams
            val imageParams = iv.layoutParams as ViewGroup.MarginLayoutParams

            // Example: card 400, image 120, side margin 16, feed margin 12 gives 400 − 120 − 16 −
            // 24 = 240 pixels.
            textWidth = articleCardView.width - imageParams.width - sideMargin.leftMargin -
                    itemView.resources.getDimensionPixelOffset(R.dimen.feed_horizontal_margin) * 2
            // Clamped because a negative width cannot be used for StaticLayout.
            if (textWidth < 0) {
                textWidth = 0
            }
        }

        super.bindArticle(articleCardView, listener, documentController, articlePreviewLayoutManager, mode)

        val article = articleCardView.article
        val titleBlock = article.getTitleBlock(true)
        val title = titleBlock?.text ?: ""

        val paint = titleView.paint
        val measureLayout = StaticLayout(title, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true)
        // The title keeps its measured line count, but no more than 4.
        val titleLines = minOf(TITLE_AND_DESCRIPTION_MAX_LINES, measureLayout.lineCount)
        titleView.maxLines = titleLines

        val desc = descriptionView
        if (desc != null) {
            val titleLineCount = measureLayout.lineCount
            // Uses the uncapped line count, so a title of 4 or more lines leaves 0 description
            // lines.
            desc.maxLines = maxOf(0, TITLE_AND_DESCRIPTION_MAX_LINES - titleLineCount)
            desc.visibility = View.VISIBLE

            TextStyles.INSTANCE.applyBodyText(desc)
            applyArticleText(desc, article)

            // Fresh empty bounds, so the first real layout pass always counts as a change.
            val state = Ref.ObjectRef<ArticleFlowHolder.Bounds>()
            state.element = ArticleFlowHolder.Bounds()
            titleListener?.let { desc.removeOnLayoutChangeListener(it) }
            titleListener = ImageTextLayoutListener(state, this, articleCardView)
            // The previous bind's layout listener is replaced; one attach listener is registered
            // per holder, and it removes the current layout listener on detach.
            desc.addOnLayoutChangeListener(titleListener)
            desc.removeOnAttachStateChangeListener(attachListener)
            desc.addOnAttachStateChangeListener(attachListener)
        }
    }
}
