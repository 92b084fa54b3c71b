package app.analytics

import io.reactivex.functions.Consumer

class DispatchConsumer(val function: (Any?) -> Unit, val kind: Int) : Consumer<Any?> {

    // Every kind forwards the value to the wrapped function unchanged.
    override fun accept(t: Any?) {
        // The kind value is never read here, so every instance behaves the same.
        function.invoke(t)
    }
}
