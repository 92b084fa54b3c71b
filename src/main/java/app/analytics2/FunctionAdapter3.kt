/*
 * Wraps one function as both a Consumer and a ConsumerCallback; apply returns its result, cast by
 * kind to List or FlowHostFragment.
 */
package app.analytics2

import kr.FlowHostFragment
import nr.Consumer
import nr.ConsumerCallback

class FunctionAdapter3(val action: (Any?) -> Any?, val kind: Int) : Consumer<Any?>, ConsumerCallback {
    override fun accept(value: Any?) { action(value) }
    override fun apply(value: Any?): Any? = when (kind) {
        0 -> action(value)
        1 -> action(value) as List<*>?
        else -> action(value) as FlowHostFragment?
    }
}
