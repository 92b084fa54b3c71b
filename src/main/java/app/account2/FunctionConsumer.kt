/*
 * Passes each value to function and discards its result; every kind runs the same call. Exceptions
 * from function propagate to the Rx caller.
 */
package app.account2

import io.reactivex.functions.Consumer

/**
 * Consumer that hands each value to [function]; [kind] selects the merged variant.
 */
class FunctionConsumer(val function:(Any?)->Any?, val kind:Int) : Consumer<Any?> {
    override fun accept(v:Any?) {
        when (kind) {
            0 -> {
                function(v)
            }
            1 -> {
                function(v)
            }
            2 -> {
                function(v)
            }
            3 -> {
                function(v)
            }
            4 -> {
                function(v)
            }
            5 -> {
                function(v)
            }
            else -> {
                function(v)
            }
        }
    }
}
