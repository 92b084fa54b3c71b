/*
 * Section header holder for search results. After the common section binding, a SearchHeaderItem
 * model also sets the title text and shows or hides the label. A label click goes through
 * ClickHandler type 0 to the listener, with the query and position. The nested Factory inflates
 * the section header layout for this holder.
 */
package app.feed.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import app.feed.ArticleListener
import app.catalog.items.Article
import app.catalog.items.SearchHeaderBlock
import models.SearchHeaderItem
import app.articles2.ArticleSource2
import app.pdf.PdfDocumentController
import app.reading.PageSizer

class PreviewViewHolder constructor(itemView: View) : SectionHeaderViewHolder(itemView) {

    private val rootView: View = itemView

    override fun bindModel(service: Service, model: SearchHeaderBlock, listener: ArticleListener, articlePreviewLayoutManager: PageSizer, mode: ArticleSource2) {
        bindSection(model.type, listener)

        // Plain SearchHeaderBlock models get only the section binding, and the title and label
        // keep their previous state.
        if (model is SearchHeaderItem) {
            titleView.text = model.text
            labelView.visibility = if (model.hidden) View.GONE else View.VISIBLE
            labelView.setOnClickListener(
                ClickHandler(listener, model, this, 0)
            )
        }
    }

    override fun bind(service: Service, model: Article, listener: ArticleListener, pdfController: PdfDocumentController?, articlePreviewLayoutManager: PageSizer, mode: ArticleSource2) {
        // Any model not of type SearchHeaderBlock throws a ClassCastException here.
        bindModel(service, model as SearchHeaderBlock, listener, articlePreviewLayoutManager, mode)
    }

    companion object {
        @JvmField
        val FACTORY = Factory()
    }

    class Factory {
        fun create(parent: ViewGroup?): PreviewViewHolder =
            PreviewViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.section_header, parent, false))
    }
}
