package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import actions.FilterItem
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * The top-level filter row of the publications toolbar: one button per filter, scrolling
 * sideways when they do not fit.
 */
class FilterButtonsView(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    interface OnItemClickListener {
        fun onItemClick(item: FilterItem, itemView: View)
    }

    /** Told of a button's click in a hub's row of filter buttons. */
    interface Listener {
        fun onItemClicked(item: FilterItem, itemView: View)
    }

    private val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private var listener: OnItemClickListener? = null

    init {
        isHorizontalScrollBarEnabled = false
        addView(row, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** Replaces the buttons with one per filter, in the given order. */
    fun setFilters(filters: List<HubItem.Filter>) {
        row.removeAllViews()
        for (filter in filters) {
            val button = Button(context)
            button.text = filter.item.title
            button.isAllCaps = false
            button.setOnClickListener { listener?.onItemClick(filter.item, it) }
            row.addView(button, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }
}
