/*
 * Wraps an error value as a MessageBase; toString shows only the error.
 */
package app.common

data class ErrorResult<T>(val error: T) : MessageBase() {
    override fun toString(): String = "Error(error=$error)"
}
