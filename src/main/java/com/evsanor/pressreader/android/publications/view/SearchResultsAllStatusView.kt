/*
 * Supplies LoadingStatusView with the search results layout through layoutId; every constructor
 * hands its arguments to the superclass unchanged.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView

/**
 * Loading status view for the search results list
 */
class SearchResultsAllStatusView : LoadingStatusView {

    constructor(context: Context) : super(context, null)

    /**
     * JvmOverloads also generates a two-argument constructor with defStyleAttr 0, the signature
     * XML inflation calls.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    @get:LayoutRes
    override val layoutId get() = R.layout.search_results_all_status_view
}
