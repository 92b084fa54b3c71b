/*
 * Adapts a Kotlin function to an RxJava Consumer by calling it with every accepted item.
 */
package app.issues

import io.reactivex.functions.Consumer

class FunctionConsumer(val function: Function1<Any, Unit?>, val kind: Int) : Consumer<Any> {
    override fun accept(t: Any) {
        when (kind) {
            0 -> function(t)
            else -> function(t)
        }
    }
}
