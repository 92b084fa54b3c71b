/*
 * Binds a text-only card by measuring the title with a StaticLayout at the card width minus 32 dp.
 * The title is capped at 4 lines, and the description gets whatever remains of those 4 lines. All
 * of this is measured once at bind time, with no layout listener.
 */
package app.feed.adapter

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import app.ads2.DeviceTypes
import app.feed.ArticleListener
import app.articles2.ArticleSource2
import app.catalog.items.ArticleItem
import app.pdf.PdfDocumentController
import app.reading.PageSizer
import app.reading.TextStyles

/**
 * PlainTextHolder
 *
 * Text-only variant: title + description stacked vertically. The title fills
 * up to 4 lines; the description gets the remainder and is hidden when
 * nothing is left.
 */
class PlainTextHolder(view: View) : ArticleFlowHolder(view) {

    override fun isWideLayout(): Boolean = false

    override fun onRecycle() {
        super.onRecycle()
        TextStyles.INSTANCE.applyBoldCaption(titleView)
    }

    override fun bindArticle(articleCardView: ArticleItem, listener: ArticleListener, documentController: PdfDocumentController?, articlePreviewLayoutManager: PageSizer, mode: ArticleSource2) {
        super.bindArticle(articleCardView, listener, documentController, articlePreviewLayoutManager, mode)

        val article = articleCardView.article
        // At density 2, a 400 px card gives 400 − 64 = 336 px. A width of zero or less returns and
        // leaves the base class's binding as it is.
        val articleWidth = articleCardView.width - (32 * DeviceTypes.density).toInt()
        if (articleWidth <= 0) return

        val title = if (article.getTitleBlock(true) != null) article.getTitleBlock(true).text else ""

        val paint = titleView.paint
        val layout = StaticLayout(title, paint, articleWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true)
        val titleLines = minOf(4, layout.lineCount)

        titleView.maxLines = titleLines

        val descView = descriptionView
        if (descView != null) {
            // This uses the uncapped line count: a 2-line title leaves 2 description lines, and a
            // 6-line title gives max(0, −2) = 0, which hides the description.
            val descLines = maxOf(0, 4 - layout.lineCount)
            descView.visibility = if (descLines <= 0) View.GONE else View.VISIBLE
            descView.maxLines = descLines
            TextStyles.applyMerriweatherDefault(descView)
            // A hidden description is given null text, so it carries no stale preview from an
            // earlier bind.
            descView.text = if (descLines > 0) article.getTextPreview() else null
        }
    }
}
