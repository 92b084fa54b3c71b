package errors

/** Thrown by an operation that this implementation does not offer. */
class NotSupportedException(message: String) : UnsupportedOperationException(message)
