package hj

import io.reactivex.functions.Function

/**
 * Maps each value of a stream with the function, whose result the stream step takes as its own
 * type (for flatMap, the source to continue with); kind tells the call sites apart and is not read.
 */
class FunctionAdapter<T, R>(val function: (T) -> Any, val kind: Int) : Function<T, R> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: T): R = function.invoke(t) as R
}
