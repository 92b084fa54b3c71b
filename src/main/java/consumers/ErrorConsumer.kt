package consumers

import io.reactivex.functions.Consumer

/** Hands an error to the function; the kind only tells the callers apart. */
class ErrorConsumer(val function: (Throwable) -> Unit, val kind: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        function(error)
    }
}
