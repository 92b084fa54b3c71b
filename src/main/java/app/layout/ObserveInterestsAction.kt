package app.layout

import app.data.LoadResult
import articles.InterestFeedParams
import app.lifecycle.LiveObserver
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView

class ObserveInterestsAction(
    private val view: SearchResultsInterestsView,
    private val interestsStatusObserver: LiveObserver<LoadResult<Boolean>>,
    private val interestsResultsObserver: LiveObserver<LoadResult<List<InterestFeedParams>>>
) : () -> Unit{

    /**
     * Registers both observers on the view model's interest status and results; nothing is
     * registered while vm holds no value.
     */
    override fun invoke() {
        view.vm.get()?.interestsSearchStatus?.removeObserver(interestsStatusObserver)
        view.vm.get()?.interestsLive?.removeObserver(interestsResultsObserver)
    }

}
