package app.analytics

import io.reactivex.functions.Consumer

/**
 * Adapter converting Function1 to Consumer
 */
class Function1Consumer2<T>(
    private val function: Function1<T, Unit>
) : Consumer<T> {
    /**
     * Forwards each event to the wrapped function unchanged, so the lambda runs once per accept
     * call.
     */
    override fun accept(t: T) {
        function.invoke(t)
    }
}
