package app.factory

import io.reactivex.functions.BiConsumer

/**
 * The result callback of a Single: the block gets the value and a null error, or a null value
 * and the error.
 */
class ErrorConsumer<T>(private val block: (T?, Throwable?) -> Unit) : BiConsumer<T?, Throwable?> {
    override fun accept(value: T?, error: Throwable?) {
        block(value, error)
    }
}
