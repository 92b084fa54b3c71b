/*
 * Fills a three-slot cell from a group of articles: bind casts the Article to ArticleGroupModel,
 * binds the first slot through bindWithLayout and the next two through bindSimple; bindItem is
 * empty.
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
 * Binds three articles: the first one with layout type 11,
 * the other two without a layout type.
 */
class ThreeArticleHolderA(itemView: View) :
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
        // The cast throws ClassCastException for any other model, and the list must hold at least
        // three articles, since indices 0 to 2 are read without a size check.
        model as ArticleGroupModel
        // A slot id missing from the inflated view is skipped, while each slot stays tied to its
        // fixed index.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleBinder.bindWithLayout(listener, it, model.articles[0].media,
                    11,
                    model.articles[0].info)
        }
        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleBinder.bindSimple(listener, it, model.articles[1].media, model.articles[1].info)
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleBinder.bindSimple(listener, it, model.articles[2].media, model.articles[2].info)
        }
    }

    override fun bindItem() {
    }
}
