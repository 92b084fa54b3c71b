/*
 * Wraps a one-argument function as an RxJava Consumer; ProductCache uses it to receive
 * ServiceEvent bus events.
 */
package account

import io.reactivex.functions.Consumer

class BooksConsumer(
    val function: (Any?) -> Unit,
    val kind: Int
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        // Kinds 0 to 5 and every other value all pass value straight to function.
        when (kind) {
            0 -> { function(value) }
            1 -> { function(value) }
            2 -> { function(value) }
            3 -> { function(value) }
            4 -> { function(value) }
            5 -> { function(value) }
            else -> {
                val lambda0 = function
                lambda0(value)
            }
        }
    }
}
