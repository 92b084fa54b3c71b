package app.config

import io.reactivex.functions.Consumer

/**
 * Hands each value of a stream to the action; kind tells the callers' uses apart and does not
 * change the handling.
 */
class LambdaConsumer<T>(private val action: (T) -> Unit, val kind: Int) : Consumer<T> {
    override fun accept(t: T) {
        action(t)
    }
}
