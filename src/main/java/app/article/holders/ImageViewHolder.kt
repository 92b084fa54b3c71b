/*
 * Binds a single ArticleItem across the whole row view and makes the entire row clickable,
 * reporting the bound item to the ArticleListener.
 */
package app.article.holders

import android.view.View
import app.articles2.ArticleSource2
import app.feed.ArticleListener
import app.feed.adapter.ArticleBinder
import app.feed.adapter.ParallaxViewHolder
import app.reading.PageSizer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import app.catalog.items.Article
import app.catalog.items.ArticleItem
import app.pdf.PdfDocumentController

class ImageViewHolder(itemView: View) : ParallaxViewHolder<Article>(itemView) {

    companion object

    /**
     * Looked up once when the holder is created, not again on each bind.
     */
    val imageContainer: View = itemView.findViewById(R.id.image_container)

    override fun bind(service: Service, model: Article, listener: ArticleListener, pdfDocumentController: PdfDocumentController?, articlePreviewLayoutManager: PageSizer, mode: ArticleSource2) {
        with(model as ArticleItem) {
            itemView.apply {
                ArticleBinder.bindSingle(listener, this, article)
                // this@with is the ArticleItem, not the view. Setting the listener on every bind
                // replaces the previous one, so a recycled holder reports the item it currently
                // shows.
                setOnClickListener { listener.onArticleClicked(item = this@with) }
            }
        }
    }

    override fun bindItem() {
    }
}
