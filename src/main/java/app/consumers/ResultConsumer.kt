package app.consumers

import io.reactivex.functions.Consumer

/**
 * Passes each result to a Kotlin function; the kind only tells the call sites apart.
 */
class ResultConsumer<T>(val function: (T) -> Unit, val kind: Int) : Consumer<T> {
    override fun accept(value: T) {
        function(value)
    }
}
