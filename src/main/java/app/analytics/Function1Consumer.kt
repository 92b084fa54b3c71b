/*
 * Adapts a Kotlin function to an Rx Consumer; every type code, unknown ones included, forwards the
 * value unchanged to action.
 */
package app.analytics

import io.reactivex.functions.Consumer

class Function1Consumer(private val action: (Any?) -> Unit, private val type: Int) :
    Consumer<Any?> {
    override fun accept(p1: Any?) {
        when (type) {
            (0) -> action(p1)
            (1) -> action(p1)
            (2) -> action(p1)
            else -> action(p1)
        }
    }
}
