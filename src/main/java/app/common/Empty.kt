package app.common

/**
 * The value of a step that succeeds without a result.
 */
object Empty
