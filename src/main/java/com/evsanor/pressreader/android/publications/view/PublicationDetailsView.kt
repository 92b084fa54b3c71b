/*
 * Shows a publication's issues as a grid of text cells in a RecyclerView. A bind call copies the
 * given items with its display flags into the inner adapter and keeps the view model. Each cell's
 * caption comes from those flags, and a tap goes through open() to the view model's openNewspaper.
 * Until a bind call sets the view model, taps do nothing. updateDate only scrolls within what was
 * last bound.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.LifecycleOwner
import app.publications.hub.PublicationsDetailsViewModel
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.model.HubItem
import java.text.DateFormat
import java.util.Calendar
import java.util.Date

/**
 * A page of the publication details pager: a grid of issues, supplements or editions. A tapped
 * cell opens its issue through the view model.
 */
class PublicationDetailsView(context: Context) : FrameLayout(context) {

    private val recycler = RecyclerView(context)
    private val adapter = IssuesAdapter()
    private var viewModel: PublicationsDetailsViewModel? = null

    init {
        // The column count is the integer resource plus one, so a resource value of 3 gives 4
        // columns.
        recycler.layoutManager = GridLayoutManager(context, context.resources.getInteger(com.evsanor.camdennews.android.R.integer.rss_column_count) + 1)
        recycler.adapter = adapter
        // With clipping off, cells scroll through the top and bottom offsets set as padding
        // instead of being cut off at them.
        recycler.clipToPadding = false
        addView(recycler, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setTopOffset(offset: Int) {
        // Only the top padding changes; the other three sides keep their values, so the offsets
        // and horizontal paddings can be set in any order.
        recycler.setPadding(recycler.paddingLeft, offset, recycler.paddingRight, recycler.paddingBottom)
    }

    fun setBottomOffset(offset: Int) {
        recycler.setPadding(recycler.paddingLeft, recycler.paddingTop, recycler.paddingRight, offset)
    }

    /** Padding at the list's edges, and between its cells. */
    fun setRecyclerHorizontalPaddings(edge: Int, spacing: Int) {
        recycler.setPadding(edge, recycler.paddingTop, edge, recycler.paddingBottom)
        // spacing is read only when a cell is created, so cells that already exist keep their old
        // margins.
        adapter.spacing = spacing
    }

    /** Issues of the publication, captioned by their date when showDate is set. */
    fun bind(items: List<HubItem.Newspaper>, owner: LifecycleOwner, viewModel: PublicationsDetailsViewModel, showDate: Boolean) {
        // Exactly one caption line is chosen: true shows only the date, false shows only the
        // title.
        bindWithOptions(items, owner, viewModel, false, false, showDate, !showDate)
    }

    fun bind(items: List<HubItem.Newspaper>, owner: LifecycleOwner, viewModel: PublicationsDetailsViewModel, showDate: Boolean, showTitle: Boolean) {
        bindWithOptions(items, owner, viewModel, false, false, showDate, showTitle)
    }

    /**
     * The flags are those of HubItem.Newspaper: restricted access, drawn faded, and the caption
     * (date and/or title) under the cell.
     */
    fun bindWithOptions(
        items: List<HubItem.Newspaper>,
        owner: LifecycleOwner,
        viewModel: PublicationsDetailsViewModel,
        restrictedAccess: Boolean,
        dimmed: Boolean,
        showDate: Boolean,
        showTitle: Boolean
    ) {
        this.viewModel = viewModel
        // Each item is copied, replacing whatever flags it came with by the ones given here.
        adapter.items = items.map { it.copy(restrictedAccess = restrictedAccess, dimmed = dimmed, showDate = showDate, showTitle = showTitle) }
        adapter.notifyDataSetChanged()
        // While the owner is active, the grid's enabled state follows the view model's enabled
        // value.
        viewModel.enabled.observe(owner) { recycler.isEnabled = it }
    }

    /** Scrolls to the issue of the day, if the list has it. */
    fun updateDate(date: Date) {
        val day = Calendar.getInstance().apply { time = date }
        // Picks the first issue on the same calendar year and day of year, in the default time
        // zone, so the time of day is ignored; items without a date never match.
        val position = adapter.items.indexOfFirst { item ->
            val issueDate = item.publication.issueDate ?: return@indexOfFirst false
            val other = Calendar.getInstance().apply { time = issueDate }
            other.get(Calendar.YEAR) == day.get(Calendar.YEAR) && other.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)
        }
        // indexOfFirst gives -1 when nothing matches, and then the list does not scroll.
        if (position >= 0) {
            recycler.scrollToPosition(position)
        }
    }

    private fun open(item: HubItem.Newspaper) {
        val viewModel = viewModel ?: return
        // Only an explicit false blocks the tap, so a view model whose enabled is still null lets
        // the issue open.
        if (viewModel.enabled.value == false || item.restrictedAccess) return
        viewModel.openNewspaper.value = NewspaperInfo.fromCidAndDate(item.publication.catalogId, item.publication.issueDate)
    }

    private inner class IssuesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<HubItem.Newspaper> = emptyList()
        var spacing = 0

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val text = TextView(parent.context).apply {
                gravity = Gravity.CENTER
                // Each cell gets half the spacing on every side, so neighbours are a full spacing
                // apart; for example, spacing 8 gives a 4 px margin and 8 px between cells.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply { setMargins(spacing / 2, spacing / 2, spacing / 2, spacing / 2) }
            }
            return object : RecyclerView.ViewHolder(text) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val publication = item.publication
            // The title comes first and the date second, with null entries dropped; if both flags
            // are off, the cell is left blank.
            val caption = listOfNotNull(
                if (item.showTitle) publication.title else null,
                if (item.showDate) publication.issueDate?.let { DateFormat.getDateInstance(DateFormat.MEDIUM).format(it) } else null
            )
            (holder.itemView as TextView).text = caption.joinToString("\n")
            // Dimmed cells are drawn at half opacity, but they can still be tapped.
            holder.itemView.alpha = if (item.dimmed) 0.5f else 1f
            holder.itemView.setOnClickListener { open(item) }
        }
    }
}
