package app.catalogcache

import io.reactivex.functions.BiFunction

/**
 * The Rx zipper that calls a two-argument Kotlin function; kind only tells the call sites apart.
 */
class ZipFunction<T1, T2, R>(val function: (T1, T2) -> R, val kind: Int) : BiFunction<T1, T2, R> {

    override fun apply(t1: T1, t2: T2): R = function(t1, t2)
}
