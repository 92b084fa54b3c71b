/*
 * Wraps a one-argument function as an RxJava Consumer and passes each emitted value to it
 * unchanged.
 */
package account

import io.reactivex.functions.Consumer

class ThumbnailConsumer(
    val function: (Any?) -> Unit,
    val kind: Int
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        // The kind field never changes the result: cases 0 to 6 and the fallback all make the same
        // call.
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
            else -> { function(value) }
        }
    }
}
