package com.evsanor.pressreader.android.flow.base

import androidx.appcompat.widget.SearchView

/**
 * Query listener of the flow's search field: typing and submitting are left to the field, which
 * asks its own search listener for the search.
 */
class FlowSearchQueryListener : SearchView.OnQueryTextListener {

    override fun onQueryTextSubmit(query: String?): Boolean = false

    override fun onQueryTextChange(newText: String?): Boolean = false
}
