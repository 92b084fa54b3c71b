/*
 * Message carrying one result value, with equality decided by data.
 */
package app.common

data class Success<T>(val data: T) : MessageBase()
