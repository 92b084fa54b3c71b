package callbacks

import androidx.lifecycle.Observer
import app.common.Resource
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

/**
 * Shows the reload state of the article search (loading, error, done) on the results view.
 */
class SearchReloadStateObserver(private val view: SearchResultsArticlesView) : Observer<Resource<Boolean>> {
    override fun onChanged(value: Resource<Boolean>) {
        view.showLoadingState(value)
    }
}
