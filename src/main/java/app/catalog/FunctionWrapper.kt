/*
 * Wraps a Kotlin lambda as an RxJava Function and Consumer. Whatever kind is, apply returns the
 * lambda's result and accept discards it.
 */
package app.catalog

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class FunctionWrapper<T : Any?, R : Any?>(val function: (T) -> R, val kind: Int) :
    Function<T, R>, Consumer<T> {

    override fun apply(t: T): R {
        return when (kind) {
            0 -> function(t) as R
            1 -> function(t)
            else -> function(t)
        }
    }

    override fun accept(t: T) {
        val block = function
        when (kind) {
            5 -> block(t)
            else -> block(t)
        }
    }
}
