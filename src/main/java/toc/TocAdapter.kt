/*
 * Supplies the table-of-contents rows for a RecyclerView. Each row shows a section name with its
 * page range, or a page label when there is no name. A tap on a row is passed to the listener.
 */
package toc

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.collections.SelectionClickListener
import articles.Section
import com.evsanor.camdennews.android.R

class TocAdapter(val listener: SectionClickListener) : RecyclerView.Adapter<TocItemViewHolder>() {

    interface SectionClickListener {
        fun onSectionClick(section: Section)
    }

    /**
     * The list is replaced wholesale by the caller. The caller must then call
     * notifyDataSetChanged, as TocPopupWindow does, or the rows stay stale.
     */
    var sections: List<Section> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TocItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.toc_item, parent, false)
        return TocItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: TocItemViewHolder, position: Int) {
        val item = sections[position]
        val listener = listener
        // With no section name, the title becomes the toc_page_number format filled with the start
        // page's label, and the pages column is cleared.
        if (item.startPage.section.isNullOrEmpty()) {
            val text = holder.titleView?.context?.getString(R.string.toc_page_number)
            if (text != null) {
                holder.titleView?.text = String.format(text, item.startPage.label)
            }
            holder.pagesView?.text = ""
        } else {
            holder.titleView?.text = item.startPage.section
            // A section on a single page shows one number, for example "5". A span shows both
            // ends, for example "5 - 9".
            holder.pagesView?.text = if (item.startPage.number == item.endPage.number) {
                "${item.startPage.number}"
            } else {
                "${item.startPage.number} - ${item.endPage.number}"
            }
        }
        holder.itemView.setOnClickListener(SelectionClickListener(listener, item, 1))
        // Both text views mirror the section's selected flag, so selector-based styling highlights
        // the current section.
        holder.titleView?.isSelected = item.selected
        holder.pagesView?.isSelected = item.selected
    }

    override fun getItemCount() = sections.size
}
