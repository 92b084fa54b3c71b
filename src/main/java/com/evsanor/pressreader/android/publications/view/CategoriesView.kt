package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import app.catalog.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * The hub's row of the catalogue's categories: one button per category, scrolling sideways when
 * they do not fit.
 */
class CategoriesView(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    interface Listener {
        fun onCategoryClicked(category: Category, filter: NewspaperFilter?)
    }

    private val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private var listener: Listener? = null

    init {
        isHorizontalScrollBarEnabled = false
        addView(row, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /** Replaces the buttons with one per category; a button tells its category and its titles' filter. */
    fun setCategories(categories: List<HubItem.Category>) {
        row.removeAllViews()
        for (item in categories) {
            val button = Button(context)
            button.text = item.category.displayName
            button.isAllCaps = false
            button.setOnClickListener { listener?.onCategoryClicked(item.category, NewspaperFilters.ofCategory(item.category)) }
            row.addView(button, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
