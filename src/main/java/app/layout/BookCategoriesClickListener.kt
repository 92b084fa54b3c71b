/*
 * Turns a click into a book-categories filter request. It publishes a BookCategoriesFilterRequest
 * carrying the filter, the untyped list and the clicked view to the provider's state, then resets
 * that state to null.
 */
package app.layout

import android.view.View
import app.publications.filter.BookCategoriesFilterRequest
import app.publications.hub.DataStateProvider
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class BookCategoriesClickListener(
    private val model: DataStateProvider,
    private val filter: NewspaperFilter,
    private val bookCategories: List<*>
) : View.OnClickListener {

    override fun onClick(view: View) {
        model.provideState().setValue(BookCategoriesFilterRequest(filter, bookCategories, view))
        model.provideState().setValue(null)
    }
}
