/*
 * Logs access-check errors through Timber under the checkAccessPermission tag.
 */
package app.common

import timber.log.Timber

object AccessErrorLogger : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        Timber.tag("checkAccessPermission")
        Timber.e(t)
    }
}
