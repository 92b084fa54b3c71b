package app.feed.adapter

import android.view.View
import app.articles2.ArticleSource2
import app.catalog.items.Article
import app.catalog.items.ContinueItem
import app.feed.ArticleListener
import app.pdf.PdfDocumentController
import app.reading.PageSizer
import com.evsanor.pressreader.android.core.Service

/**
 * The "see all" row under the first articles of a home feed section; a tap opens the section.
 */
class ContinueSectionHolder(itemView: View) : ParallaxViewHolder<Article>(itemView) {

    override fun bindItem() {
        itemView.setOnClickListener(null)
    }

    override fun bind(service: Service, model: Article, listener: ArticleListener, pdfController: PdfDocumentController?, pageSizer: PageSizer, mode: ArticleSource2) {
        val section = (model as ContinueItem).section
        if (section == null) {
            itemView.setOnClickListener(null)
        } else {
            itemView.setOnClickListener { listener.onSectionClick(section) }
        }
    }
}
