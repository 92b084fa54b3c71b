package app.remote

/**
 * Supplies a value each time it is asked, like the current value of a flag.
 */
interface ValueSupplier {
    fun get(): Any?
}
