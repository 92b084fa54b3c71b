/*
 * Lists search suggestions on ListUpdater with DIFF_CALLBACK, using a title layout for
 * SuggestionMarker rows and an item layout for every other row. Rows are bound by suggestion kind:
 * named suggestions report their text through SuggestionClickListener, the clear-history row shows
 * a clear button wired to ActionClickListener, and the no-results and loading rows show fixed
 * headings with the button hidden. New lists go through updateItems and are diffed against the
 * rows shown. Clicks reach the outside only through the listener field, so nothing is reported
 * until it is set.
 */
package app.publications.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.catalog.SearchSuggestion
import app.ui.overlay.ListUpdater
import logging.Logger
import com.evsanor.camdennews.android.R

class SearchSuggestionsAdapter(data: List<SearchSuggestion>) :
    ListUpdater<SearchSuggestion, SearchSuggestionsAdapter.SuggestionViewHolder>(DIFF_CALLBACK) {

    enum class SuggestionType {
        Item, Title
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SearchSuggestion>() {
            override fun areItemsTheSame(oldItem: SearchSuggestion, newItem: SearchSuggestion): Boolean {
                // Rows are the same item when their classes match and either the new one is a
                // marker, so any two markers of one class match, or both are named with equal
                // names; two named suggestions of one class called news match, and
                // areContentsTheSame then decides whether to rebind.
                return oldItem.javaClass == newItem.javaClass && (newItem is SearchSuggestion.SuggestionMarker ||
                        newItem is SearchSuggestion.NamedSuggestion && oldItem is SearchSuggestion.NamedSuggestion && newItem.name == oldItem.name)
            }

            override fun areContentsTheSame(oldItem: SearchSuggestion, newItem: SearchSuggestion): Boolean {
                return oldItem == newItem
            }
        }
    }

    interface SuggestionListener {
        fun onSuggestionSelected(suggestion: String, isFromHistory: Boolean)
        fun onClearHistory()
    }

    /**
     * Holds only the constructor list; updateItems does not change it, so it can differ from the
     * rows shown.
     */
    val suggestions = data
    var listener: SuggestionListener? = null

    init {
        submitList(data)
    }

    override fun getItemViewType(position: Int): Int {
        // Only markers get the Title type, whose ordinal is what onCreateViewHolder checks.
        return if (getItem(position) is SearchSuggestion.SuggestionMarker) SuggestionType.Title.ordinal else SuggestionType.Item.ordinal
    }

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        val item = getItem(position)
        holder.run {
            when (item) {
                is SearchSuggestion.NamedSuggestion -> {
                    titleView.text = item.name
                    itemView.setOnClickListener(SuggestionClickListener(this@SearchSuggestionsAdapter, item))
                }
                is SearchSuggestion.ClearHistoryItem -> {
                    titleView.text = this.itemView.context.resources.getString(R.string.history)
                    // If the layout lacks clear_button, the row shows only its heading.
                    clearButton?.apply {
                        visibility = View.VISIBLE
                        setOnClickListener(ActionClickListener(this@SearchSuggestionsAdapter, 0))
                    }
                }
                is SearchSuggestion.NoResultsSuggestion -> {
                    titleView.text = this.itemView.context.resources.getString(R.string.search_trending_title)
                    // Hidden explicitly, since a recycled holder of the same view type may still
                    // show the button from a clear-history row.
                    clearButton?.visibility = View.GONE
                }
                is SearchSuggestion.LoadingSuggestion -> {
                    titleView.text = this.itemView.context.resources.getString(R.string.suggestions)
                    clearButton?.visibility = View.GONE
                }
                else -> {
                    // Unhandled kinds are only logged, leaving the holder's previous text and
                    // listeners in place.
                    Logger.setTag("SearchSuggestionsAdapter")
                    Logger.log("Unknown item ${item::class}")
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder {
        val layout = if (viewType == SuggestionType.Title.ordinal) R.layout.search_suggestion_title
        else R.layout.search_suggestion_item

        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return SuggestionViewHolder(view)
    }

    inner class SuggestionViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.title)
        /**
         * Nullable, so layouts without clear_button still bind.
         */
        val clearButton: View? = itemView.findViewById(R.id.clear_button)
    }

    /** Shows [items] in place of the current rows; the diff keeps rows whose suggestion is unchanged. */
    fun updateItems(items: List<SearchSuggestion>) {
        submitList(items)
    }
}
