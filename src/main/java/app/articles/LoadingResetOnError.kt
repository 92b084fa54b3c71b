/*
 * Error callback that clears the owner's loading flag, then logs the throwable.
 */
package app.articles

import timber.log.Timber

class LoadingResetOnError(val owner: ReaderLoadingState) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        owner.isLoading = false
        Timber.e(e)
    }
}
