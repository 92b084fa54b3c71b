package errors

/** Thrown when a screen or feature is asked for that this build of the app does not have. */
class UnsupportedFeatureException(message: String) : UnsupportedOperationException(message)
