package app.auth

import io.reactivex.CompletableSource
import io.reactivex.functions.Function

/**
 * Adapts a Kotlin function to an RxJava mapper; kind 0 maps a value to the Completable the
 * function returns.
 */
class ValueCallback(private val target: Any, private val kind: Int) : Function<Any?, CompletableSource> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any?): CompletableSource = when (kind) {
        0 -> (target as (Any?) -> CompletableSource).invoke(value)
        else -> throw IllegalStateException("Unknown kind $kind")
    }
}
