package app.feed.adapter

import android.view.View
import app.articles2.ArticleSource2
import app.catalog.items.Article
import app.feed.ArticleListener
import app.pdf.PdfDocumentController
import app.reading.PageSizer
import com.evsanor.pressreader.android.core.Service

/**
 * Row of a block type this version cannot show: it takes no space and binds nothing.
 */
class UnknownBlockHolder(itemView: View) : ParallaxViewHolder<Article>(itemView) {

    override fun bindItem() {}

    override fun bind(service: Service, model: Article, listener: ArticleListener, pdfController: PdfDocumentController?, pageSizer: PageSizer, mode: ArticleSource2) {
        itemView.visibility = View.GONE
    }
}
