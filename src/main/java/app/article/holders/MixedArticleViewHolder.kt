/*
 * Fills a three-story row with mixed styles: bind casts the model to ArticleGroupModel and sends
 * all three items through bindStyled. Item 0 goes into article1 with layoutSize 10, and items 1
 * and 2 go into article2 and article3 with layoutSize 4.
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

class MixedArticleViewHolder(itemView: View) : ParallaxViewHolder<Article>(itemView) {

    companion object {}

    override fun bind(service: Service, model: Article, listener: ArticleListener, pdfDocumentController: PdfDocumentController?, articlePreviewLayoutManager: PageSizer, mode: ArticleSource2) {
        // Throws ClassCastException if given any other Article type.
        with(model as ArticleGroupModel) {
            itemView.apply {
                findViewById<ViewGroup>(R.id.article1)?.let { article -> ArticleBinder.bindStyled(listener, article, items[0].article, layoutSize = 10, articleCategory = items[0].category) }
                // The view is passed by name as item here, while the first slot passes it by
                // position; both forms fill the same second parameter.
                findViewById<ViewGroup>(R.id.article2)?.let { article -> ArticleBinder.bindStyled(listener, item = article, items[1].article, layoutSize = 4, articleCategory = items[1].category) }
                findViewById<ViewGroup>(R.id.article3)?.let { article -> ArticleBinder.bindStyled(listener, item = article, items[2].article, layoutSize = 4, articleCategory = items[2].category) }
            }
        }
    }

    override fun bindItem() {
    }
}
