/*
 * Handles the date sort entry whatever position is selected. It closes the toolbar's filter popup,
 * sets the filter's sort to Date, applies the filter to the toolbar and reports it to the details
 * listener.
 */
package app.layout

import app.menu.MenuItem2
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar

class FilterDateListener(
    private val toolbar: PublicationsListToolbar,
    private val filter: NewspaperFilter
) : MenuItem2.PositionListener {

    override fun onItemSelected(position: Int) {
        toolbar.filterPopup?.dismiss()
        filter.setSort(NewspaperFilter.Sort.Date)
        toolbar.applyFilter(filter)
        toolbar.detailsListener?.onFilterSelected(filter)
    }
}
