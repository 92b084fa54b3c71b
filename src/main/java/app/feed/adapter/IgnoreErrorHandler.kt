package app.feed.adapter

/**
 * Used where failures should be swallowed silently without logging or rethrowing.
 */
object IgnoreErrorHandler : (Throwable) -> Unit {
	override fun invoke(throwable: Throwable) {
		// The error is ignored
	}
}
