/*
 * Fills a one-story row: bind casts the model to ArticleGroupModel and binds only items[0] into
 * the article1 view through bindStyled with layoutSize 10, so any further items in the group are
 * not shown.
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

class OneArticleViewHolder(itemView: View) : ParallaxViewHolder<Article>(itemView) {

    companion object {}

    override fun bind(service: Service, model: Article, listener: ArticleListener, pdfDocumentController: PdfDocumentController?, articlePreviewLayoutManager: PageSizer, mode: ArticleSource2) {
        with(model as ArticleGroupModel) {
            itemView.apply {
                // If the layout has no article1 view, nothing is bound and items[0] is never read,
                // so an empty group fails only when that view exists.
                findViewById<ViewGroup>(R.id.article1)?.let { article -> ArticleBinder.bindStyled(listener, article, items[0].article, layoutSize = 10, articleCategory = items[0].category) }
            }
        }
    }

    override fun bindItem() {
    }
}
