/*
 * Wraps a one-argument function as an RxJava Consumer; ProductCache uses it for ServiceFlagChanged
 * events.
 */
package account

import io.reactivex.functions.Consumer

class ProfileConsumer(
    val function: (Any?) -> Unit,
    val kind: Int
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        // Each kind, 0 to 3 or any other, forwards value unchanged.
        when (kind) {
            0 -> {
                val lambda0 = function
                lambda0(value)
            }
            1 -> { function(value) }
            2 -> { function(value) }
            3 -> { function(value) }
            else -> { function(value) }
        }
    }
}
