package adapter

import actions.ActionDisplay
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.model.HubItemView

/**
 * The sections of a publications hub: each section's title, then its rows, where each publication
 * shows by its title.
 */
class PublicationsHubFragmentAdapter : AbstractPublicationsHubFragmentAdapter() {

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
            LinearLayout(context)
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
            is HubItemView.PublicationsRow -> {
                val row = holder.itemView as LinearLayout
                row.removeAllViews()
                for (publication in item.publications) {
                    val title = TextView(row.context).apply {
                        text = publication.publication.title
                        gravity = Gravity.CENTER
                        setPadding(8, 16, 8, 16)
                    }
                    row.addView(title, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
                }
            }
            else -> {}
        }
    }
}
