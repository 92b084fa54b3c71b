/*
 * Fills an eight-slot feed row from an article group. The bound item is cast to a group, and each
 * slot container article1 to article8 found in the row view receives the title and thumbnail of
 * the entry at the same position, along with the shared listener. Slots are bound independently. A
 * slot missing from the inflated layout is skipped and its entry is never read, so the layout
 * decides which entries must exist.
 */
package app.ui.articles

import android.view.View
import android.view.ViewGroup
import app.articles2.ArticleSource2
import app.feed.ArticleListener
import app.feed.adapter.ArticleBinder
import app.feed.adapter.ParallaxViewHolder
import app.catalog.items.Article
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleGroupModel
import app.pdf.PdfDocumentController
import app.reading.PageSizer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service

/**
 * Declares no fields of its own, so everything shown comes from the model passed to bind each time
 * the row is bound.
 */
class EightArticleHolder(itemView: View) : ParallaxViewHolder<Article>(itemView) {

    override fun bind(
        service: Service,
        model: Article,
        listener: ArticleListener,
        pdfDocumentController: PdfDocumentController?,
        articlePreviewLayoutManager: PageSizer,
        mode: ArticleSource2
    ) {
        // The cast throws ClassCastException if this holder is given a plain article rather than a
        // group, so only group models may reach this layout.
        val articleModel = model as ArticleGroupModel

        // Slot n reads entry n-1, from article1 taking articles[0] to article8 taking articles[7].
        // If the group is shorter than the layout, the first missing index throws once its slot is
        // found. For example, a five-entry group binds slots one to five and then fails at
        // article6.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleBinder.bindArticle(
                listener,
                it,
                articleModel.articles[0].title,
                articleModel.articles[0].thumbnail
            )
        }
        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleBinder.bindArticle(
                listener,
                it,
                articleModel.articles[1].title,
                articleModel.articles[1].thumbnail
            )
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleBinder.bindArticle(
                listener,
                it,
                articleModel.articles[2].title,
                articleModel.articles[2].thumbnail
            )
        }
        itemView.findViewById<ViewGroup>(R.id.article4)?.let {
            ArticleBinder.bindArticle(
                listener,
                it,
                articleModel.articles[3].title,
                articleModel.articles[3].thumbnail
            )
        }
        itemView.findViewById<ViewGroup>(R.id.article5)?.let {
            ArticleBinder.bindArticle(
                listener,
                it,
                articleModel.articles[4].title,
                articleModel.articles[4].thumbnail
            )
        }
        itemView.findViewById<ViewGroup>(R.id.article6)?.let {
            ArticleBinder.bindArticle(
                listener,
                it,
                articleModel.articles[5].title,
                articleModel.articles[5].thumbnail
            )
        }
        itemView.findViewById<ViewGroup>(R.id.article7)?.let {
            ArticleBinder.bindArticle(
                listener,
                it,
                articleModel.articles[6].title,
                articleModel.articles[6].thumbnail
            )
        }
        // The last slot needs at least eight entries whenever the layout contains article8.
        itemView.findViewById<ViewGroup>(R.id.article8)?.let {
            ArticleBinder.bindArticle(
                listener,
                it,
                articleModel.articles[7].title,
                articleModel.articles[7].thumbnail
            )
        }
    }

    /**
     * Does nothing, because all binding happens in the parameterised bind above.
     */
    override fun bindItem() {}

    companion object
}
