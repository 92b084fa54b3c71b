package app.account2

import io.reactivex.functions.Consumer

/**
 * Consumer that hands each value to [function]; [kind] tells the call sites apart.
 */
class LambdaConsumer(val function: (Any?) -> Unit, val kind: Int) : Consumer<Any?> {
    override fun accept(v: Any?) {
        function(v)
    }
}
