package app.analytics

import io.reactivex.functions.BiConsumer
import io.reactivex.functions.BiFunction

/**
 * Exposes one two-argument function as both BiConsumer and BiFunction.
 */
class Function2Adapter(private val function: Function2<Any?, Any?, Any?>) : BiConsumer<Any?, Any?>, BiFunction<Any, Any, Any?> {

    override fun accept(input: Any?, output: Any?) {
        function(input, output)
    }

    /**
     * Unlike a, this returns the function's result.
     */
    override fun apply(t1: Any, t2: Any): Any? {
        return function(t1, t2)
    }
}
