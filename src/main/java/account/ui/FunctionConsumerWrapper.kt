package account.ui

import io.reactivex.functions.Consumer

/**
 * Hands each value (an error, as error callback) to a function; the kind tells the call sites
 * apart and changes nothing.
 */
class FunctionConsumerWrapper(private val function: (Nothing) -> Unit, private val kind: Int) : Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        (function as (Any?) -> Unit).invoke(value)
    }
}
