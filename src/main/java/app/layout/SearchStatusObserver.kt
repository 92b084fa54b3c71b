/*
 * Binds every search load result to the view's loading status view through LoadingStatusHelper,
 * passing the R.string.searching text from the given context.
 */
package app.layout

import android.content.Context
import app.data.LoadResult
import lifecycle.LiveObserver
import app.ui.overlay.LoadingStatusHelper
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView

class SearchStatusObserver(
    private val view: SearchResultsPublicationsView,
    private val context: Context
) : LiveObserver<LoadResult<*>> {
    override fun onChanged(t: LoadResult<*>) {
        LoadingStatusHelper.bind(t, view.loadingStatusView, context.resources.getString(R.string.searching))
    }
}
