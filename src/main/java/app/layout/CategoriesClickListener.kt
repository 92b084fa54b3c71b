/*
 * On click, wraps each Category in HubItem.Category and publishes a CategoriesFilterRequest with
 * the filter and the clicked view to the provider's state, then sets that state back to null.
 */
package app.layout

import android.view.View
import app.catalog.Category
import app.publications.filter.CategoriesFilterRequest
import app.publications.hub.DataStateProvider
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem

class CategoriesClickListener(
    private val model: DataStateProvider,
    private val filter: NewspaperFilter,
    private val categories: List<Category>
) : View.OnClickListener {

    override fun onClick(view: View) {
        model.provideState().setValue(
            CategoriesFilterRequest(
                filter,
                categories.map { HubItem.Category(it) },
                view
            )
        )
        // Clearing straight away means the state is left holding null, not the request.
        model.provideState().setValue(null)
    }

}
