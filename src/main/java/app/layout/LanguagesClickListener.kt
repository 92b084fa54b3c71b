/*
 * On each click, publishes a LanguagesFilterRequest made from the filter, the untyped language
 * list and the clicked view to the provider's state, then resets that state to null.
 */
package app.layout

import android.view.View
import app.publications.filter.LanguagesFilterRequest
import app.publications.hub.DataStateProvider
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class LanguagesClickListener(
    private val model: DataStateProvider,
    private val filter: NewspaperFilter,
    private val languages: List<*>
) : View.OnClickListener {

    override fun onClick(view: View) {
        model.provideState().setValue(LanguagesFilterRequest(filter, languages, view))
        model.provideState().setValue(null)
    }
}
