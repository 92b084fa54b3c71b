/*
 * Shows each interest of the carousel's list as a text cell whose tap reports that interest back
 * to the carousel holder; rows are diffed by the carousel's callback.
 */
package app.feed.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.IndexedClickListener
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.onboarding.model.Interest
import articles.InterestTag

class InterestsAdapter(val carousel: InterestsCarouselViewHolder)
    : ListAdapter<Interest, RecyclerView.ViewHolder>(InterestsCarouselViewHolder.DIFF_CALLBACK)
{
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(getItem(position)) {
            // The interest becomes an InterestTag with the same id and name and a third argument
            // of 0.0.
            val interest = InterestTag(id, name, 0.0)
            // The !! throws if the inflated cell lacks this text view.
            with(holder.itemView.findViewById<TextView>(R.id.homefeed_interest_cell_text)!!) {
                text = name
                setOnClickListener(IndexedClickListener(carousel, interest, 1))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return InterestViewHolder(
            LayoutInflater.from(parent.context)
            .inflate(R.layout.article_homefeed_section_interest_cell, parent, false))
    }

    /**
     * A plain holder; all binding happens in onBindViewHolder, which looks the text view up on
     * each bind.
     */
    class InterestViewHolder(view: View) : RecyclerView.ViewHolder(view) {}
}
