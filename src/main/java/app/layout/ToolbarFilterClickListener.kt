/*
 * On click, passes the filter to the toolbar's listener. When no listener is set, the click does
 * nothing.
 */
package app.layout

import android.view.View
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar

class ToolbarFilterClickListener(
    private val toolbar: PublicationsToolbar,
    private val filter: NewspaperFilter
) : View.OnClickListener {

    override fun onClick(view: View) {
        toolbar.listener?.onFilterSelected(filter)
    }

}
