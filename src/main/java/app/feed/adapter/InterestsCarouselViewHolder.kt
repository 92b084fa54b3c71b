/*
 * Holds the feed's interests carousel and routes taps on its interests to the feed's listener.
 * bind stores the listener and empties the nested list; bindItem drops the listener, so a tap that
 * arrives afterwards does nothing. Cells call onInterestClick, and the nested adapter uses
 * DIFF_CALLBACK to compare lists.
 */
package app.feed.adapter

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.onboarding.model.Interest
import app.catalog.items.Article
import app.feed.ArticleListener
import app.pdf.PdfDocumentController
import app.reading.PageSizer
import app.articles2.ArticleSource2
import articles.InterestTag

class InterestsCarouselViewHolder(view: View) : ParallaxViewHolder<Article>(view) {

    private val carouselView: RecyclerView =
        view.findViewById<RecyclerView>(R.id.interests_carousel)!!
    var listener: ArticleListener? = null

    /**
     * The nested list of interests.
     */
    val recyclerView: RecyclerView get() = carouselView

    override fun bind(
        service: Service,
        model: Article,
        listener: ArticleListener,
        pdfDocumentController: PdfDocumentController?,
        articlePreviewLayoutManager: PageSizer,
        mode: ArticleSource2
    ) {
        // The listener is kept until bindItem. The adapter cast below throws if the carousel has
        // no adapter or one that is not a ListAdapter.
        this.listener = listener
        // clear the carousel's current items
        (carouselView.adapter as ListAdapter<Interest, RecyclerView.ViewHolder>).submitList(null)
    }

    override fun bindItem() {
        listener = null
    }

    /**
     * A tapped interest goes to the feed's listener; taps after unbinding are dropped.
     */
    fun onInterestClick(interest: InterestTag) {
        listener?.onInterestClick(interest)
    }

    companion object InterestsCompanion {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<Interest> =
            object : DiffUtil.ItemCallback<Interest>() {
                // Items match by id and count as unchanged when their names are equal, so an
                // interest renamed under the same id is rebound in place rather than removed and
                // reinserted.
                override fun areItemsTheSame(oldItem: Interest, newItem: Interest): Boolean {
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(oldItem: Interest, newItem: Interest): Boolean {
                    return oldItem.name == newItem.name
                }
            }
    }
}
