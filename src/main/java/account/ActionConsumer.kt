/*
 * Adapts a one-argument Kotlin function into an RxJava Consumer, so it can be passed to subscribe,
 * and hands each emitted value to it unchanged.
 */
package account

import io.reactivex.functions.Consumer

class ActionConsumer(
    val function: (Any?) -> Unit,
    val kind: Int
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        // Every kind, including values outside 0 to 6, makes the same call.
        when (kind) {
            0 -> {
                val lambda0 = function
                lambda0(value)
            }
            1 -> { function(value) }
            2 -> { function(value) }
            3 -> { function(value) }
            4 -> { function(value) }
            5 -> { function(value) }
            6 -> { function(value) }
            else -> run { function(value) }
        }
    }
}
