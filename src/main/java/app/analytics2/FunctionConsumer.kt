/*
 * Adapts a function to an RxJava Consumer, discarding its result.
 */
package app.analytics2

import io.reactivex.functions.Consumer

class FunctionConsumer(val action: (Any?) -> Any?, val kind: Int) : Consumer<Any?> {
    override fun accept(value: Any?) { action(value) }
}
