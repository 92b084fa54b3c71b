/*
 * Turns a failure into the suggestions' error state, with empty text when the error has no
 * message.
 */
package app.publications

import app.common.Resource

class ErrorStateMapper(val viewModel: SearchRepository) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.searchResultsState.value = Resource.Error(error.message ?: "", false)
    }
}
