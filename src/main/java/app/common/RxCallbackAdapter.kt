/*
 * Wraps a Kotlin function so RxJava can use it as either a Consumer or a Function. Every kind
 * value, in both methods, makes the same single call to the wrapped function.
 */
package app.common

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class RxCallbackAdapter(val function: kotlin.Function1<Any?, Any?>, val kind: kotlin.Int) : Consumer<Any?>, Function<Any?, Any?> {

    /**
     * Calls the function and drops its result.
     */
    override fun accept(p0: Any?): Unit {
        when (this.kind) {
            0 -> this.function.invoke(p0)
            1 -> this.function.invoke(p0)
            2 -> this.function.invoke(p0)
            3 -> this.function.invoke(p0)
            4 -> this.function.invoke(p0)
            5 -> this.function.invoke(p0)
            else -> this.function.invoke(p0)
        }
    }

    /**
     * Returns whatever the function returns, whatever the kind.
     */
    override fun apply(p0: Any?): Any? {
        when (this.kind) {
             0 ->  {
                 return function.invoke(p0)
             }
             1 ->  return function.invoke(p0)
             else ->  return function.invoke(p0)
        }
    }
}
