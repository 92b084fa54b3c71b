/*
 * Fills a three-slot cell from a group of articles: bind casts the Article to ArticleGroupModel,
 * binds the first two slots through bindWithLayout with different layout types and the third
 * through bindSimple; bindItem is empty.
 */
package app.ui.articles

import android.view.View
import android.view.ViewGroup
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
 * Binds three articles: the first one with layout type 12, the second
 * with layout type 14, the third without a layout type.
 */
class ThreeArticleHolderB(itemView: View) :
        ParallaxViewHolder<Article>(itemView) {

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
        // Precondition: the model is an ArticleGroupModel with at least three articles, or the
        // cast or the index reads below throw.
        model as ArticleGroupModel
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleBinder.bindWithLayout(listener, it, model.articles[0].media,
                    12,
                    model.articles[0].info)
        }
        // Unlike holders A, C, D and E, the second slot also gets a layout type instead of the
        // plain binding.
        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleBinder.bindWithLayout(listener, it, model.articles[1].media,
                    14,
                    model.articles[1].info)
        }
        // Slots are looked up by id on each bind, and a missing one is skipped.
        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleBinder.bindSimple(listener, it, model.articles[2].media, model.articles[2].info)
        }
    }

    override fun bindItem() {
    }
}
