/*
 * Title, message and the two actions an error dialog shows.
 */
package app.common

data class ErrorEvent(
    val title: String,
    val message: String,
    val positiveAction: ErrorAction,
    val negativeAction: ErrorAction
) : OneShotGate()
