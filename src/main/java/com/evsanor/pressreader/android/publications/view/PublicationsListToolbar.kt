package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.view.actions.ViewMode
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.view.SearchView

/**
 * The toolbar of a publications list: the publications toolbar with a back button and a search
 * field, and a details listener told when the layout mode or the list's filter changes.
 */
class PublicationsListToolbar(context: Context, attrs: AttributeSet?) : PublicationsToolbar(context, attrs) {

    interface Listener : OnFilterSelectedListener {
        fun onModeChanged(mode: ViewMode)
        fun onFilterChanged(filter: NewspaperFilter)
    }

    var detailsListener: Listener? = null
        private set

    // The list keeps the toolbar's navigation icon for its back button.
    override val isToolbarNavigationEnabled: Boolean
        get() = false

    fun setDetailsListener(listener: Listener?) {
        detailsListener = listener
    }

    fun setOnBackClickListener(listener: View.OnClickListener) {
        toolbarTools.setNavigationOnClickListener(listener)
    }

    /** Switches the list's layout, e.g. from a mode button. */
    fun changeMode(mode: ViewMode) {
        detailsListener?.onModeChanged(mode)
    }

    /** Applies a new filter to the list, e.g. a sort or subfilter picked in the toolbar. */
    fun changeFilter(filter: NewspaperFilter) {
        detailsListener?.onFilterChanged(filter)
    }

    /** Each query typed in the search field searches the list's [filter] with it. */
    fun bindSearch(filter: NewspaperFilter) {
        findViewById<SearchView>(R.id.search).setListener(object : SearchView.SearchListener {
            override fun onQueryChanged(text: String) {
                changeFilter(filter.clone().apply { query = text })
            }
        })
    }
}
