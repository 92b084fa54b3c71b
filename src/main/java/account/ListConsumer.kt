/*
 * Wraps a one-argument function as an RxJava Consumer and forwards each emitted value to it.
 */
package account

import io.reactivex.functions.Consumer

class ListConsumer(
    val function: (Any?) -> Unit,
    val kind: Int
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        // All kinds, whether in 0 to 4 or not, make the same call.
        when (kind) {
            0 -> {
                val lambda0 = function
                lambda0(value)
            }
            1 -> { function(value) }
            2 -> { function(value) }
            3 -> { function(value) }
            4 -> { function(value) }
            else -> { function(value) }
        }
    }
}
