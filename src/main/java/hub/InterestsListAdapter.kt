/*
 * Keeps its own copy of the interest list, which setItems replaces wholesale before redrawing
 * every row. Each cell comes from one layout, and binding sets its title and a click handler that
 * reads the presenter's listener only at tap time, so a listener set after binding still gets the
 * tap and a missing one makes the tap do nothing.
 */
package hub

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import articles.InterestTag
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.publications.view.ThumbnailPresenter

/**
 * Lists interests as text cells; a tap is reported to the presenter's listener. In a horizontal
 * carousel the cells take their own width, in a list the whole row.
 */
class InterestsListAdapter(
    private val presenter: ThumbnailPresenter,
    private val horizontal: Boolean
) : RecyclerView.Adapter<InterestsListAdapter.InterestViewHolder>() {

    private val items = ArrayList<InterestTag>()

    fun setItems(list: List<InterestTag>) {
        // The caller's list is copied, so later changes to it show only after another setItems
        // call; an empty list clears all rows.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InterestViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.article_homefeed_section_interest_cell, parent, false)
        if (!horizontal) {
            // The inflated layout params are kept and only their width is changed; they exist
            // because inflate got the parent with attachToRoot false.
            view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        return InterestViewHolder(view)
    }

    override fun onBindViewHolder(holder: InterestViewHolder, position: Int) {
        val interest = items[position]
        holder.text.text = interest.title
        holder.itemView.setOnClickListener { presenter.listener?.onSelected(interest) }
    }

    class InterestViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.homefeed_interest_cell_text)
    }
}
