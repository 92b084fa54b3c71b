/*
 * Shows preference items in a RecyclerView list, diffing updates by id and by equality through the
 * shared callback. Each bound row gets a DelegatingClickListener with flag 0, which passes the
 * row's item to whatever listener is set on the adapter at click time.
 */
package app.preferences

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import app.preferences.model.PreferenceItem
import app.ui.overlay.ListUpdater
import com.evsanor.camdennews.android.R

class PreferenceAdapter : ListUpdater<PreferenceItem, RecyclerView.ViewHolder>(diffCallback)
{
	interface OnPreferenceClickListener
	{
		fun onItemClick(preference: PreferenceItem)
	}

	/**
	 * While this is null, row clicks do nothing.
	 */
	var listener: OnPreferenceClickListener? = null

	override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int)
	{
		val holder = viewHolder as PreferenceViewHolder

		val item = getItem(position)
		holder.title.text = item.title
		// The two summaries are joined by a dot operator, so Daily and Wi-Fi show as Daily ⋅
		// Wi-Fi.
		holder.summary.text = item.primarySummary + " \u22c5 " + item.secondarySummary
		holder.itemView.setOnClickListener(DelegatingClickListener(this, item, 0))
	}

	override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder
	{
		val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.pr_preference, viewGroup, false)
		return PreferenceViewHolder(view)
	}

	class PreferenceViewHolder(itemView: View) :
		RecyclerView.ViewHolder(itemView)
	{
		val title: TextView
		val summary: TextView

		init {
			// Both views must exist in the pr_preference layout, or the non-null assertions throw.
			title = itemView.findViewById<TextView>(R.id.pref_title)!!
			summary = itemView.findViewById<TextView>(R.id.pref_summary)!!
		}
	}

	companion object {
		val diffCallback: DiffUtil.ItemCallback<PreferenceItem> = object : DiffUtil.ItemCallback<PreferenceItem>()
		{
			// same item: ids match
			override fun areItemsTheSame(oldItem: PreferenceItem, newItem: PreferenceItem): Boolean
			{
				return oldItem.id == newItem.id
			}

			// same contents: items are equal
			override fun areContentsTheSame(
				oldItem: PreferenceItem,
				newItem: PreferenceItem
			): Boolean
			{
				// Relies on PreferenceItem equality, so any changed field makes the row rebind.
				return oldItem == newItem
			}
		}
	}
}
