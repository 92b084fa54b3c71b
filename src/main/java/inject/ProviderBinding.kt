package inject

/**
 * A binding that provides its value on each call.
 */
interface ProviderBinding {
    fun get(): Any?
}
