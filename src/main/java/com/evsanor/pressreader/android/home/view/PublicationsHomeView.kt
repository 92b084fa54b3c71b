/*
 * A frame that stacks a title, a description and a horizontally scrolling list of publications in
 * one vertical column, for one block of the home feed. Callers set the title with setSingleTitle
 * and tag the block with setIdObject, then call bindPublications to fill the description and the
 * list and, if given a saved state, restore its scroll. A tap on the title goes to the listener's
 * primary action.
 */
package com.evsanor.pressreader.android.home.view

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.adapter.PublicationsRecyclerViewAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView

/**
 * The publications block of the home feed; its listener hears the block's actions.
 */
class PublicationsHomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    interface Listener {
        fun onPrimaryAction(view: View)
        fun onSecondaryAction(view: View)
    }

    /** Read at click time. */
    var listener: Listener? = null

    private val titleView = TextView(context)
    private val descriptionView = TextView(context)
    private val adapter = PublicationsRecyclerViewAdapter()
    /**
     * Inside apply, a bare adapter would name the RecyclerView's own property, so the qualified
     * this is needed to reach this view's adapter field.
     */
    private val recyclerView = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = this@PublicationsHomeView.adapter
    }

    /** The id of the block's source, for whoever handles its actions. */
    var blockId: Any? = null
        /**
         * Only setIdObject changes it, so handlers reading it from the view see what the binder
         * last set.
         */
        private set

    init {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleView)
            addView(descriptionView)
            addView(recyclerView)
        })
        // Inside the lambda, this is the whole block view, not the title, so the handler receives
        // the view that carries blockId.
        titleView.setOnClickListener { listener?.onPrimaryAction(this) }
    }

    fun setSingleTitle(title: String?) {
        titleView.text = title
    }

    fun setIdObject(idObject: Any?) {
        blockId = idObject
    }

    /** Lists the publications; a saved state puts the list back where it was scrolled. */
    fun bindPublications(publications: List<HubItemView<HubItem.Newspaper>>, description: String, state: Parcelable?, mode: NewspaperFilter.Mode) {
        descriptionView.text = description
        // GONE rather than INVISIBLE, so an empty description leaves no blank line between the
        // title and the list.
        descriptionView.visibility = if (description.isEmpty()) View.GONE else View.VISIBLE
        adapter.submitList(publications)
        // A null state leaves the list's scroll position as it is.
        state?.let { recyclerView.layoutManager?.onRestoreInstanceState(it) }
    }
}
