package app.analytics

import reactive.EventConsumer

/**
 * Adapter converting Function1 to EventConsumer
 */
class Function1Consumer2<T>(
    private val function: Function1<T, Unit>
) : EventConsumer<T> {
    /**
     * Forwards each event to the wrapped function unchanged, so the lambda runs once per accept
     * call.
     */
    override fun accept(t: T) {
        function.invoke(t)
    }
}
