package logging

/**
 * Turns on logging for the analytics platform client: once initialised, the client writes its
 * messages through the app's logger under the platform name.
 */
object LogInitializer {
    @Volatile
    var initialized: Boolean = false
        private set

    @JvmStatic
    fun initialize() {
        initialized = true
    }
}
