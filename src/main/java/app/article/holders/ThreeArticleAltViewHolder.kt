/*
 * Fills a three-story row: bind casts the model to ArticleGroupModel and binds items 0 and 1
 * plainly into article1 and article2. It then binds item 2 into article3 through bindStyled with
 * layoutSize 13, so the last story gets the styled layout rather than the first.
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

class ThreeArticleAltViewHolder(itemView: View) : ParallaxViewHolder<Article>(itemView) {

    companion object {}

    override fun bind(
        service: Service, model: Article, listener: ArticleListener, pdfDocumentController: PdfDocumentController?,
        articlePreviewLayoutManager: PageSizer, mode: ArticleSource2
    ) {
        (model as ArticleGroupModel).apply {
            itemView.apply {
                findViewById<ViewGroup>(R.id.article1)?.let { article -> ArticleBinder.bindPlain(listener, article, items[0].article, items[0].category) }
                findViewById<ViewGroup>(R.id.article2)?.let { article -> ArticleBinder.bindPlain(listener, article, items[1].article, items[1].category) }
                // Bound last, so an index failure on item 0 or 1 leaves this slot unbound.
                findViewById<ViewGroup>(R.id.article3)?.let { article -> ArticleBinder.bindStyled(listener, article, items[2].article, layoutSize = 13, articleCategory = items[2].category) }
            }
        }
    }

    override fun bindItem() {
    }
}
