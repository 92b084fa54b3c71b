/*
 * Makes the placeholder row shown when there are no bookmarks. It is inflated, tagged and sized
 * from the parent's measured height in the same way as the empty-feed row. Binding does nothing.
 */
package home.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.articles2.ArticleSource2 as ArticleSource
import app.feed.ArticleListener
import app.feed.adapter.ParallaxViewHolder
import app.reading.PageSizer
import app.viewmodel.ErrorItem
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import app.pdf.PdfDocumentController

class NoBookmarksViewHolder(itemView: View) : ParallaxViewHolder<ErrorItem>(itemView) {

    override fun bindItem() {
    }

    override fun bind(service: Service, model: ErrorItem, listener: ArticleListener, pdfController: PdfDocumentController?, articlePreviewLayoutManager: PageSizer, mode: ArticleSource) {
    }

    companion object {
        fun create(parent: ViewGroup): NoBookmarksViewHolder {
            return NoBookmarksViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.no_bookmarks, parent, false).apply {
                // Sets the same placeholder tag key as the empty-feed row.
                setTag(R.string.home_feed_show_placeholder, true)

                // Half of the parent height left after the side padding and two toolbar heights
                val height = parent.measuredHeight - resources.getDimensionPixelOffset(R.dimen.main_side_padding)
                val params = layoutParams

                // For example, a 1200 px parent with 40 px side padding and 64 px toolbars gives
                // (1160 − 128) / 2 = 516 px.
                params.height = ((height - (resources.getDimension(R.dimen.toolbar_height) * 2)) / 2f).toInt()
                layoutParams = params
            })
        }
    }
}
