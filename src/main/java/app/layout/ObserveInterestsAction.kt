/*
 * Subscribes two observers to the view model held by the view: the status observer to
 * interestsSearchStatus and the results observer to interestsLive.
 */
package app.layout

import app.data.LoadResult
import mappers.Interest
import app.lifecycle.LiveObserver
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView

class ObserveInterestsAction(
    private val view: SearchResultsInterestsView,
    private val interestsStatusObserver: LiveObserver<LoadResult<Boolean>>,
    private val interestsResultsObserver: LiveObserver<LoadResult<List<Interest>>>
) : () -> Unit{

    override fun invoke() {
        // If vm.get() yields null, that subscription is skipped without error.
        view.vm.get()?.interestsSearchStatus?.i(interestsStatusObserver)
        view.vm.get()?.interestsLive?.i(interestsResultsObserver)
    }

}
