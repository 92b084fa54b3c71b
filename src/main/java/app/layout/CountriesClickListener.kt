/*
 * On each click, publishes a CountriesFilterRequest built from the filter, the untyped country
 * list and the clicked view to the provider's state, then resets that state to null.
 */
package app.layout

import android.view.View
import app.publications.filter.CountriesFilterRequest
import app.publications.hub.DataStateProvider
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class CountriesClickListener(
    private val model: DataStateProvider,
    private val filter: NewspaperFilter,
    private val countries: List<*>
) : View.OnClickListener {

    override fun onClick(view: View) {
        model.provideState().setValue(CountriesFilterRequest(filter, countries, view))
        model.provideState().setValue(null)
    }
}
