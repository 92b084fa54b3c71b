/*
 * Fills a cell of four fixed slots from a group of articles: bind casts the Article to
 * ArticleGroupModel, then binds each slot that has an article at its index and hides the rest;
 * bindItem is empty.
 */
package app.ui.articles

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import app.catalog.items.Article
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleGroupModel
import app.articles2.ArticleSource2
import app.feed.ArticleListener
import app.feed.adapter.ArticleBinder
import app.feed.adapter.ParallaxViewHolder
import app.pdf.PdfDocumentController
import app.reading.PageSizer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service

/**
 * Binds up to four articles with layout type 5;
 * slots without an article are made invisible.
 */
class FourArticleHolder2(itemView: View) : ParallaxViewHolder<Article>(itemView) {

    companion object {
    }

    override fun bind(
            service: Service,
            model: Article,
            listener: ArticleListener,
            pdfController: PdfDocumentController?,
            articlePreviewLayoutManager: PageSizer,
            mode: ArticleSource2
    ) {
        model as ArticleGroupModel
        // Slot position equals list index: with two articles, article1 and article2 are bound and
        // the last two are hidden; a fifth article is never shown.
        listOf(R.id.article1, R.id.article2, R.id.article3, R.id.article4).forEachIndexed { index, id ->
            itemView.findViewById<ViewGroup>(id)?.also { layout ->
                val shouldShow = model.articles.size > index
                if (shouldShow) {
                    ArticleBinder.bindWithLayout(listener, layout, model.articles[index].media,
                            5,
                            model.articles[index].info)
                }
                // Set on each pass so a recycled slot that was hidden earlier shows again;
                // invisible keeps the slot's space in the layout.
                layout.isInvisible = !shouldShow
            }
        }
    }

    override fun bindItem() {
    }

}
