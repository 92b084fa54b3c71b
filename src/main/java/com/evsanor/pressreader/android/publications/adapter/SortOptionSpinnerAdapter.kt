package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import kotlin.jvm.internal.Ref

/**
 * The sort choices of the article results. The chosen one (index in [selected], shared with the
 * selection listener) is drawn in [selectedColor], the others in [color].
 */
class SortOptionSpinnerAdapter(
    options: List<SearchResultsArticlesAdapter.SortOption>,
    private val selected: Ref.IntRef,
    private val selectedColor: Int,
    private val color: Int,
    context: Context
) : ArrayAdapter<SearchResultsArticlesAdapter.SortOption>(context, android.R.layout.simple_spinner_item, options) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        (view as? TextView)?.setTextColor(selectedColor)
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        (view as? TextView)?.setTextColor(if (position == selected.element) selectedColor else color)
        return view
    }
}
