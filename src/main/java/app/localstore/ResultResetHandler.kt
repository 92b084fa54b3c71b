/*
 * Any non-null request clears the results view, then sets the request back to null so it is
 * handled once.
 */
package app.localstore

class ResultResetHandler(val fragment: SearchResultsFragment) : (Boolean?) -> Unit {
    override fun invoke(reset: Boolean?) {
        if (reset != null) {
            fragment.views.resultsView.reset()
            fragment.viewModel.resetRequest.value = null
        }
    }
}
