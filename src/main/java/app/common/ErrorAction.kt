/*
 * Pairs an error action's name with an optional Runnable callback.
 */
package app.common

data class ErrorAction(
        val name: String,
        val callback: Runnable?
)
