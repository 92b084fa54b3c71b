package hj

import io.reactivex.functions.Consumer

/**
 * Hands each value of a stream to the action; kind tells the call sites apart and is not read.
 */
class ConsumerAdapter<T>(val action: (T) -> Unit, val kind: Int) : Consumer<T> {
    override fun accept(t: T) {
        action.invoke(t)
    }
}
