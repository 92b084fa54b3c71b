package com.evsanor.pressreader.android.publications.view

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.view.SearchView

/**
 * Listener of the toolbar's inline search field: opening the field does what the search icon
 * does, it hands the toolbar's filter to the toolbar listener, if one is set.
 */
class ToolbarSearchListener(
    private val filter: NewspaperFilter,
    private val toolbar: PublicationsToolbar
) : SearchView.SearchListener {

    override fun onSearchOpened() {
        toolbar.listener?.onFilterSelected(filter)
    }
}
