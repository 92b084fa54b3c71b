package articlepreview

import android.view.View
import android.view.ViewGroup
import app.articles2.ArticleSource2
import app.catalog.items.Article
import app.feed.ArticleListener
import app.feed.adapter.ArticleBinder
import app.feed.adapter.ParallaxViewHolder
import app.pdf.PdfDocumentController
import app.reading.PageSizer
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleGroupModel

/**
 * Two text-only articles in two columns; the first leads with its summary, the second shows only its title.
 */
class TwoColumnTwoArticlesNoImagesAltHolder(itemView: View) : ParallaxViewHolder<Article>(itemView) {

    override fun bindItem() {}

    override fun bind(service: Service, model: Article, listener: ArticleListener, pdfController: PdfDocumentController?, pageSizer: PageSizer, mode: ArticleSource2) {
        // The model must be a group of at least two articles.
        val items = (model as ArticleGroupModel).items
        itemView.findViewById<ViewGroup>(R.id.article1)?.let { ArticleBinder.bindLeadArticle(listener, it, items[0].article, 6, items[0].options) }
        itemView.findViewById<ViewGroup>(R.id.article2)?.let { ArticleBinder.bindArticle(listener, it, items[1].article, items[1].options) }
    }
}
