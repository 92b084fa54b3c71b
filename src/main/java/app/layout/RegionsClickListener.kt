/*
 * On click, publishes a RegionsFilterRequest holding the filter, the regions info and the clicked
 * view to the provider's state, then resets the state to null.
 */
package app.layout

import android.view.View
import app.publications.filter.RegionsFilterRequest
import app.publications.hub.DataStateProvider
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.RegionsInfo

class RegionsClickListener(
    private val regionsInfo: RegionsInfo?,
    private val model: DataStateProvider,
    private val filter: NewspaperFilter
) : View.OnClickListener {

    override fun onClick(view: View) {
        // A null regionsInfo makes the click a no-op.
        regionsInfo?.apply {
            model.provideState().setValue(RegionsFilterRequest(filter, this, view))
            model.provideState().setValue(null)
        }
    }
}
