/*
 * Turns the repository's history items into an error state with the failure's message. No callback
 * is notified.
 */
package app.publications

class SectionErrorMessageHandler(private val owner: SearchRepository) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        owner.historyItems = owner.historyItems.toError(error.message ?: "", false)
    }
}
