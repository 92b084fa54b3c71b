/*
 * Logs a failed books request and posts an error state to the search view model. The state carries
 * the server-contact error text and keeps any books already loaded.
 */
package app.publications.hub

import logging.Logger
import com.evsanor.camdennews.android.R

class ErrorStateLambda(
    private val presenter: SearchViewModel,
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        Logger.logger.error(error)
        presenter.booksLive.run {
            // Null is posted if booksLive has no value yet, because toError is only called on an
            // existing value.
            postValue(value?.toError(
                presenter.resourcesManager.getStringResource(R.string.error_contacting_server),
                true,
                presenter.booksLive.value?.data,
                false
            ))
        }
    }
}
