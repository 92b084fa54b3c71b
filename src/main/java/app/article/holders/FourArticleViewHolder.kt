/*
 * Fills a four-story feed row: bind casts the model to ArticleGroupModel and binds items 0 to 3
 * with bindPlain into the child views with ids article1 to article4, so all four stories share one
 * plain style.
 */
package app.article.holders

import android.view.View
import android.view.ViewGroup
import app.articles2.ArticleSource2
import app.feed.ArticleListener
import app.feed.adapter.ArticleBinder
import app.feed.adapter.ParallaxViewHolder
import app.reading.PageSizer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import app.catalog.items.Article
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleGroupModel
import app.pdf.PdfDocumentController

class FourArticleViewHolder(itemView: View) : ParallaxViewHolder<Article>(itemView) {

    companion object {}

    override fun bind(service: Service, model: Article, listener: ArticleListener, pdfDocumentController: PdfDocumentController?, articlePreviewLayoutManager: PageSizer, mode: ArticleSource2) {
        // A model that is not an ArticleGroupModel throws ClassCastException here, before any view
        // is touched.
        with(model as ArticleGroupModel) {
            itemView.apply {
                // Each slot is bound by position, so item n always lands in view article(n+1); a
                // slot whose view is absent is skipped without reading its item.
                findViewById<ViewGroup>(R.id.article1)?.let { article -> ArticleBinder.bindPlain(listener, article, items[0].article, items[0].category) }
                findViewById<ViewGroup>(R.id.article2)?.let { article -> ArticleBinder.bindPlain(listener, article, items[1].article, items[1].category) }
                findViewById<ViewGroup>(R.id.article3)?.let { article -> ArticleBinder.bindPlain(listener, article, items[2].article, items[2].category) }
                findViewById<ViewGroup>(R.id.article4)?.let { article -> ArticleBinder.bindPlain(listener, article, items[3].article, items[3].category) }
            }
        }
    }

    override fun bindItem() {
    }
}
