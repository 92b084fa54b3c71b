/*
 * On click, publishes a HubCategoriesFilterRequest to the provider's state, with each Category
 * wrapped as HubItem.Category, and then resets the state to null.
 */
package app.layout

import android.view.View
import app.catalog.Category
import app.publications.filter.HubCategoriesFilterRequest
import app.publications.hub.DataStateProvider
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem

class HubCategoriesClickListener(
    private val categories: List<Category>?,
    private val model: DataStateProvider,
    private val filter: NewspaperFilter
) : View.OnClickListener {

    override fun onClick(view: View) {
        // A null category list makes the click do nothing. An empty list still publishes a request
        // with no items.
        categories?.apply {
            model.provideState().setValue(HubCategoriesFilterRequest(filter, map { HubItem.Category(it) }, view))
            model.provideState().setValue(null)
        }
    }
}
