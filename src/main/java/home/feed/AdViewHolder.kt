/*
 * Shows one advertisement as a feed row. create wraps the row in an AdWrapper. bind replaces
 * whatever that container holds with a view that the builder makes for the item's advertisement.
 * bindItem does nothing.
 */
package home.feed

import adviews.AdvertisementViewBuilder
import android.view.View
import android.view.ViewGroup
import app.articles2.ArticleSource2 as ArticleSource
import app.catalog.items.AdItem
import app.feed.ArticleListener
import app.feed.adapter.ParallaxViewHolder
import app.reading.PageSizer
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.AdWrapper
import app.pdf.PdfDocumentController

class AdViewHolder(itemView: View, private val advertisementViewBuilder: AdvertisementViewBuilder) : ParallaxViewHolder<AdItem>(itemView) {
    private val view: View = itemView

    override fun bindItem() {
    }

    override fun bind(service: Service, model: AdItem, listener: ArticleListener, pdfController: PdfDocumentController?, articlePreviewLayoutManager: PageSizer, mode: ArticleSource) {
        // The cast needs the row to be a ViewGroup, as the AdWrapper from create is.
        val container = view as ViewGroup
        // The holder can be bound again with another item, so old ad views are removed first
        // rather than stacked.
        container.removeAllViews()

        container.addView(advertisementViewBuilder.createView(view.context, model.advertisement))
    }

    companion object {
        fun create(parent: ViewGroup, advertisementViewBuilder: AdvertisementViewBuilder): AdViewHolder {
            return AdViewHolder(AdWrapper(parent.context), advertisementViewBuilder)
        }
    }
}
