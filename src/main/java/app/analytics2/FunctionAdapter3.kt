package app.analytics2

import kr.FlowHostFragment
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Consumer and Function wrapper around one function; kind only picks the cast applied to
 * the result of apply.
 */
class FunctionAdapter3(val action: (Any?) -> Any?, val kind: Int) : Consumer<Any?>, Function<Any?, Any?> {
    override fun accept(value: Any?) { action(value) }
    override fun apply(value: Any?): Any? = when (kind) {
        0 -> action(value)
        // Kinds 1 and 2 throw ClassCastException if the function returns anything but the expected
        // type or null.
        1 -> action(value) as List<*>?
        else -> action(value) as FlowHostFragment?
    }
}
