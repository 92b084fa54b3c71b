/*
 * Adapts a Kotlin function to RxJava's Function and Consumer. apply returns the function's result,
 * accept discards it, and each value of type leads to the same call.
 */
package account

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class CallbackAdapter<T : Any?>(val function: (T) -> Any?, val type: Int) :
    Function<T, Any?>, Consumer<T> {
    override fun apply(p0: T): Any? {
        return when (type) {
            0 -> {
                function.invoke(p0)
            }
            else -> {
                function.invoke(p0)
            }
        }
    }

    override fun accept(p0: T) {
        function.invoke(p0)
    }
}
