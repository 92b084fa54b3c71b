/*
 * Binds one ArticleItem across the whole row view and forwards taps anywhere on the row to
 * ArticleListener.onArticleClicked with that item.
 */
package app.article.holders

import android.view.View
import app.articles2.ArticleSource2
import app.feed.ArticleListener
import app.feed.adapter.ArticleBinder
import app.feed.adapter.ParallaxViewHolder
import app.reading.PageSizer
import com.evsanor.pressreader.android.core.Service
import app.catalog.items.Article
import app.catalog.items.ArticleItem
import app.pdf.PdfDocumentController

class SingleArticleViewHolder(itemView: View) : ParallaxViewHolder<Article>(itemView) {

    companion object {}

    override fun bind(service: Service, model: Article, listener: ArticleListener, pdfDocumentController: PdfDocumentController?, articlePreviewLayoutManager: PageSizer, mode: ArticleSource2) {
        // Throws ClassCastException if the model is not an ArticleItem.
        with(model as ArticleItem) {
            itemView.apply {
                ArticleBinder.bindSingle(listener, this, article)
                // Set after bindSingle, so it replaces any click listener that call placed on the
                // root view.
                setOnClickListener { listener.onArticleClicked(item = this@with) }
            }
        }
    }

    override fun bindItem() {
    }
}
