package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import android.widget.AdapterView
import kotlin.jvm.internal.Ref

/**
 * A new sort order of the article results: it is saved in the search repository, the shown
 * articles are dropped (the sorting row stays) and the article search runs again with it.
 * Selecting the current order again does nothing.
 */
class SortSelectionListener(
    private val sortAdapter: SortOptionSpinnerAdapter,
    private val selected: Ref.IntRef,
    private val adapter: SearchResultsArticlesAdapter
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position == selected.element) return
        selected.element = position
        sortAdapter.notifyDataSetChanged()
        val option = sortAdapter.getItem(position) ?: return
        val viewModel = adapter.viewModelRef.get() ?: return
        viewModel.repository.sortOrder = option.sorting
        adapter.refreshData(true)
        viewModel.setSearchParams(viewModel.repository.searchArticleParams.advParams)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
