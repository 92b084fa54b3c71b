/*
 * Sets up the search-results grid from the view's measured width, so the view must be measured
 * first. It sizes the items, installs the adapter and scroll listener, subscribes the view to
 * interest and search-state events, and stores a release action. It then restores the saved layout
 * state.
 */
package app.layout

import android.graphics.Point
import android.os.Parcelable
import android.view.View
import app.publications.ui.PublicationsAdapter
import androidx.lifecycle.LifecycleOwner
import app.publications.hub.SearchViewModel
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView

class SearchResultsSetupAction(
    private val view: SearchResultsPublicationsView,
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: SearchViewModel
) : (View) -> Unit {

    override fun invoke(v: View) {
        // Any pending clear callback runs once and is then dropped.
        view.onClear?.invoke()
        view.onClear = null
        val columns = view.resources.getInteger(R.integer.publications_column_count)
        val containerWidth = view.measuredWidth
        // width left for the items after the recycler padding and the spacing of every column
        val usefulWidth = containerWidth - view.itemsRecycler.paddingLeft - view.itemsRecycler.paddingRight - columns * view.itemSpacing
        // Integer division truncates. E.g. width 1080, paddings 24 and 24, 3 columns with spacing
        // 16: 1080-48-48-48=936, 936/3=312 px wide, and (1.29*312).toInt()=402 px tall.
        val itemWidth = usefulWidth / columns
        view.itemsRecycler.adapter =
            PublicationsAdapter(Point(itemWidth, (1.29f * itemWidth).toInt()), view.itemListener, viewModel)
        view.itemsRecycler.addOnScrollListener(ScrollStateListener(viewModel))
        viewModel.interestsSource.observe(lifecycleOwner, view)
        viewModel.searchStateEvents.observe(lifecycleOwner, view.searchStateObserver)
        // The release action later removes the observers added above.
        view.releaseObservers = SearchResultsReleaseAction(view, viewModel)
        // Saved state is looked up by stateKey in selectedFilters. A null vm or a missing entry
        // passes null.
        view.itemsRecycler.layoutManager?.onRestoreInstanceState(
            view.vm.get()?.selectedFilters?.get(view.stateKey) as Parcelable?
        )
    }
}
