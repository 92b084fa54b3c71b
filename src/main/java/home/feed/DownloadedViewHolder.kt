/*
 * Shows a downloaded item as a feed row by passing the item's view model to the DownloadedView.
 * That view is the row itself, and bindItem does nothing.
 */
package home.feed

import app.articles2.ArticleSource2 as ArticleSource
import app.feed.ArticleListener
import app.feed.adapter.ParallaxViewHolder
import app.reading.PageSizer
import app.viewmodel.ViewModelItem
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.mylibrary.DownloadedView
import app.pdf.PdfDocumentController

class DownloadedViewHolder(itemView: DownloadedView) : ParallaxViewHolder<ViewModelItem>(itemView) {

    override fun bindItem() {
    }

    /**
     * The cast needs the row to be the DownloadedView given to the constructor.
     */
    override fun bind(service: Service, model: ViewModelItem, listener: ArticleListener, pdfController: PdfDocumentController?, articlePreviewLayoutManager: PageSizer, mode: ArticleSource) {
        (itemView as DownloadedView).bind(model.viewModel)
    }

}
