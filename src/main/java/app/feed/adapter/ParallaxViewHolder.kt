/*
 * Base for feed row holders that carry an optional parallax placeholder view and an optional
 * bookmark-icon hook. updateParallax divides an offset by five and only ever lowers the stored
 * height, handing it to setPlaceholderHeight, which hides the placeholder at zero or below.
 * Subclasses supply bind, and unbind and recycle are release hooks, with recycle calling unbind by
 * default. withBookmarkUpdater installs BookmarkIconUpdater as the onBound hook of an
 * ArticleFlowHolder, which tints the bookmark icon by whether the article has a legacy name or
 * ids.
 */
package app.feed.adapter

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import app.articles2.ArticleSource2
import app.di4.AppContainer
import app.factory2.AppConfiguration
import app.feed.ArticleListener
import app.catalog.items.Article
import app.pdf.PdfDocumentController
import app.reading.PageSizer
import app.ui.overlay.BaseItemViewHolder
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import androidx.core.content.ContextCompat

abstract class ParallaxViewHolder<T: Article>(itemView: View) : BaseItemViewHolder(itemView) {

    @JvmField
    val paralaxPlaceholder: View? = itemView.findViewById(R.id.paralax_placeholder)

    /**
     * -1 means no height applied yet; after that it holds the smallest value applied so far.
     */
    @JvmField
    var lastHeight = -1

    open fun updateParallax(dx: Int) {
        paralaxPlaceholder?.apply {
            val max = dx/5
            // The height only shrinks: dx 500 applies 100, then dx 1000 gives 200 > 100 and is
            // ignored, and dx 250 gives 50 and applies. Integer division makes dx 0 to 4 give 0,
            // which hides the placeholder.
            if (lastHeight == -1 || lastHeight > max){
                lastHeight = max
                setPlaceholderHeight(max)
            }
        }
    }

    /**
     * Returns this so the call can be chained; any holder that is not an ArticleFlowHolder is
     * returned unchanged.
     */
    fun withBookmarkUpdater() : ParallaxViewHolder<out Article> {
        if (this is ArticleFlowHolder){
            onBound = BookmarkIconUpdater
        }
        return this
    }

    fun setPlaceholderHeight(height: Int){
        paralaxPlaceholder?.apply {
            if (height <= 0) {
                visibility = View.GONE
            } else {
                // Reassigning layoutParams makes the view request a new layout, so the new height
                // is applied.
                val params = layoutParams
                params.height = height
                layoutParams = params
                visibility = View.VISIBLE
            }
        }
    }

    abstract fun bind(service: Service, model: T, listener: ArticleListener, pdfController: PdfDocumentController?, pageSizer: PageSizer, mode: ArticleSource2)

    /**
     * Called when the row leaves the screen; holders release their images and requests here.
     */
    open fun unbind() {}

    /**
     * Called when the adapter recycles the row; by default the same as unbind.
     */
    open fun recycle() {
        unbind()
    }

    object BookmarkIconUpdater: (ArticleFlowHolder) -> Unit {
        override fun invoke(h: ArticleFlowHolder) {
            val appConfiguration = AppContainer.current().appConfiguration
            // The container is hidden when features are enabled, unless the app is a publications
            // RSS feed.
            if (appConfiguration.features.enabled && appConfiguration.settings.type != AppConfiguration.Type.PublicationsRSSFeed) {
                h.container?.visibility = View.GONE
            }
            // Grey outline when the article has neither a legacy name nor ids; a null articleItem
            // or article also ends up here.
            if (h.articleItem?.article?.legacyName == null && h.articleItem?.article?.hasIds() != true) {
                h.bookmarkIcon?.apply {
                    setImageResource(R.drawable.ic_bookmark);
                    setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(context, R.color.grey_light), PorterDuff.Mode.SRC_IN))
                }
            } else {
                h.bookmarkIcon?.apply {
                    setImageResource(R.drawable.ic_bookmark_filled);
                    setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(context, R.color.pressreader_main_green), PorterDuff.Mode.SRC_IN))
                }
            }
        }
    }
}
