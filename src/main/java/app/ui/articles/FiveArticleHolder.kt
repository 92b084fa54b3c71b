/*
 * Fills a five-slot feed row from an article group. Slots article1 to article5 each get the
 * listener plus the title and thumbnail of the entry at the same position. The first three slots
 * go through bindArticleSized with an extra argument of 10, and the last two go through the plain
 * bindArticle. Changing which slots are sized changes only the call, not which entry a slot shows.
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

class FiveArticleHolder(itemView: View) : ParallaxViewHolder<Article>(itemView) {

    override fun bind(
        service: Service,
        model: Article,
        listener: ArticleListener,
        pdfDocumentController: PdfDocumentController?,
        articlePreviewLayoutManager: PageSizer,
        mode: ArticleSource2
    ) {
        // Throws ClassCastException unless the item is a group. Every slot present in the layout
        // needs its entry, so a four-entry group throws when article5 is bound.
        val articleModel = model as ArticleGroupModel

        // Slots one to three all pass the same 10 to bindArticleSized, unchanged.
        itemView.findViewById<ViewGroup>(R.id.article1)?.let {
            ArticleBinder.bindArticleSized(
                listener,
                it,
                articleModel.articles[0].title,
                10,
                articleModel.articles[0].thumbnail
            )
        }
        itemView.findViewById<ViewGroup>(R.id.article2)?.let {
            ArticleBinder.bindArticleSized(
                listener,
                it,
                articleModel.articles[1].title,
                10,
                articleModel.articles[1].thumbnail
            )
        }
        itemView.findViewById<ViewGroup>(R.id.article3)?.let {
            ArticleBinder.bindArticleSized(
                listener,
                it,
                articleModel.articles[2].title,
                10,
                articleModel.articles[2].thumbnail
            )
        }
        // From here on the plain binder is used, with no extra argument.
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
    }

    /**
     * No-op, since binding is done entirely in bind.
     */
    override fun bindItem() {}

    companion object
}
