package app.analytics

import nr.b_2
import nr.c_2

/**
 * Exposes one two-argument function as both b_2 and c_2.
 */
class Function2Adapter(private val function: Function2<Any?, Any?, Any?>) : b_2<Any?, Any?>, c_2<Any, Any, Any?> {

    override fun a(input: Any?, output: Any?) {
        function(input, output)
    }

    /**
     * Unlike a, this returns the function's result.
     */
    override fun e(t1: Any, t2: Any): Any? {
        return function(t1, t2)
    }
}
