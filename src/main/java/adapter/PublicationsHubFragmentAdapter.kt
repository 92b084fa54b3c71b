package adapter

import actions.ActionDisplay
import android.graphics.Point
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads2.DeviceTypes
import app.publications.ui.PublicationListAdapter
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView

/**
 * The sections of a publications hub: each section's title, then its rows, where the publications
 * of a row show as a carousel of covers.
 */
class PublicationsHubFragmentAdapter : AbstractPublicationsHubFragmentAdapter() {

    /** Told of the taps on the hub's cells. */
    interface Listener {
        fun onPublicationSelected(publication: Publication)
    }

    var listener: Listener? = null

    private var items: List<HubItemView<*>> = emptyList()

    override fun submitSections(sections: List<ActionDisplay>) {
        items = sections.flatMap { listOf(HubItemView.SectionTitle(it.title)) + it.rows }
        notifyDataSetChanged()
    }

    override fun getItemAt(position: Int): HubItemView<*> = items[position]

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view = if (viewType == HubItemView.TYPE_PUBLICATIONS_ROW) {
            object : PublicationsSectionView(context, null) {
                override val layoutId: Int
                    get() = R.layout.publications_viewpager2_nested_carousel_view

                override fun createAdapter(baseUrl: String, pageSize: Point, mode: NewspaperFilter.Mode): PublicationListAdapter =
                    PublicationListAdapter(baseUrl, pageSize, DeviceTypes.isTablet(), subscription, mode).apply {
                        onPublicationClick = { listener?.onPublicationSelected(it) }
                    }
            }
        } else {
            TextView(context).apply {
                textSize = 18f
                setTypeface(typeface, Typeface.BOLD)
                setPadding(24, 24, 24, 8)
            }
        }
        view.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is HubItemView.SectionTitle -> (holder.itemView as TextView).text = item.title
            is HubItemView.PublicationsRow ->
                (holder.itemView as PublicationsSectionView).setData(item.publications.toHubItemViewPublications(), "", null)
            else -> {}
        }
    }
}
