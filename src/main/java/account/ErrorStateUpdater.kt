/*
 * Sets the repository's result state to an error carrying the throwable's message, or an empty
 * string when the message is null.
 */
package account

import app.common.Resource

class ErrorStateUpdater(private val repository: BooksRepository) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        repository.resultState = repository.resultState.toError(error.message
                ?: "", false)
    }
}
