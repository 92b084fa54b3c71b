package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.layout.TitleSpanSizeLookup

/**
 * The suggestions under the search field (recent searches, suggested stories); a tap on one is
 * told to [listener].
 */
class SearchSuggestionsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface SuggestionListener {
        /** The suggestion [name] was picked; [submit] when it is to be searched at once. */
        fun onSuggestionSelected(name: String, submit: Boolean)

        /** The suggestions are to be cleared and loaded again, as after clearing the history. */
        fun onSuggestionsRequested()
    }

    var listener: SuggestionListener? = null

    /** Two suggestions a row; a section's title takes the whole row. */
    val itemsRecycler = RecyclerView(context).also {
        it.layoutManager = GridLayoutManager(context, 2).apply { spanSizeLookup = TitleSpanSizeLookup(this@SearchSuggestionsView) }
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
