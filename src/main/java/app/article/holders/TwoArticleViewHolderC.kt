/*
 * Fills a two-story row the same way as TwoArticleViewHolderB, with plain item 0 in article1 and
 * styled item 1 in article2, except that bindStyled receives layoutSize 4 instead of 5.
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

class TwoArticleViewHolderC(itemView: View) : ParallaxViewHolder<Article>(itemView) {

    companion object {}

    override fun bind(service: Service, model: Article, listener: ArticleListener, pdfDocumentController: PdfDocumentController?, articlePreviewLayoutManager: PageSizer, mode: ArticleSource2) {
        // The cast throws ClassCastException for any model that is not an ArticleGroupModel.
        with(model as ArticleGroupModel) {
            itemView.apply {
                // If article1 is absent the first item is never read, but item 1 is still bound
                // when article2 exists.
                findViewById<ViewGroup>(R.id.article1)?.let { article -> ArticleBinder.bindPlain(listener, article, items[0].article, items[0].category) }
                findViewById<ViewGroup>(R.id.article2)?.let { article -> ArticleBinder.bindStyled(listener, article, items[1].article, layoutSize = 4, articleCategory = items[1].category) }
            }
        }
    }

    override fun bindItem() {
    }
}
