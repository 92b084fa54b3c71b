package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.Resource
import app.layout.PublicationsSpanSizeLookup
import app.layout.SearchResultsSetupAction
import app.layout.SearchStatusObserver
import app.publications.hub.SearchViewModel
import app.publications.ui.PublicationsAdapter
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.view.LoadingStatusView
import ui.ViewUtils
import java.lang.ref.WeakReference

/**
 * The publications tab of the search results: the titles found, by cover, in a grid, with the
 * state of the search over them. A tap on a title goes to [itemListener].
 */
class SearchResultsPublicationsView(context: Context) : FrameLayout(context), Observer<Any?> {

    val itemsRecycler = RecyclerView(context).also {
        val columns = resources.getInteger(R.integer.publications_column_count)
        it.layoutManager = GridLayoutManager(context, columns).apply { spanSizeLookup = PublicationsSpanSizeLookup(this@SearchResultsPublicationsView, columns) }
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    val loadingStatusView = LoadingStatusView(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** The space between two cells of a row. */
    val itemSpacing = resources.getDimensionPixelSize(R.dimen.publications_publication_cell_spacing)

    var itemListener: (Publication) -> Unit = {}

    var vm: WeakReference<SearchViewModel?> = WeakReference(null)

    /** The key the grid's scroll state is kept under in the view model's selectedFilters. */
    val stateKey = "publicationsTab"

    val searchStateObserver = SearchStatusObserver(this, context)

    var onClear: (() -> Unit)? = null

    var releaseObservers: (() -> Unit)? = null

    /** Fills the grid once the view has its width, and observes the search from then on. */
    fun setup(lifecycleOwner: LifecycleOwner, viewModel: SearchViewModel) {
        vm = WeakReference(viewModel)
        ViewUtils.afterLayout(this, SearchResultsSetupAction(this, lifecycleOwner, viewModel))
    }

    /** Takes the publications found, as the view model's source gives them. */
    override fun onChanged(value: Any?) {
        val result = (value as? Resource<*>)?.data as? PublicationsSearchResult ?: return
        val items = result.newspapers.data.orEmpty().map { HubItemView.Publication(HubItem.Newspaper(it, true)) }
        (itemsRecycler.adapter as? PublicationsAdapter)?.submitList(items)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        vm.get()?.selectedFilters?.put(stateKey, itemsRecycler.layoutManager?.onSaveInstanceState())
        releaseObservers?.invoke()
        releaseObservers = null
    }
}
