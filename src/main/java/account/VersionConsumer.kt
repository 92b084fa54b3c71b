/*
 * Wraps a one-argument function as an RxJava Consumer; ProductCache uses it for
 * UserSubscriptionLoadedEvent.
 */
package account

import io.reactivex.functions.Consumer

class VersionConsumer(
    val function: (Any?) -> Unit,
    val kind: Int
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        // Kinds 0 to 3 and all others call function in the same way.
        when (kind) {
            0 -> { function(value) }
            1 -> { function(value) }
            2 -> { function(value) }
            3 -> { function(value) }
            else -> {
                val lambda0 = function
                lambda0(value)
            }
        }
    }
}
