package app.fragment.ext

import kotlin.jvm.internal.Intrinsics

/**
 * Checks the receiver and [a] against null under the given parameter names,
 * then invokes the receiver with [b].
 */
fun <T, R> ((T) -> R).invoke(
    name: String,
    a: Any?,
    nameA: String,
    b: T
): R {
    // Both checks run before the call, so a null argument fails with its given name and the
    // receiver is never invoked.
    Intrinsics.checkNotNullParameter(this, name)
    Intrinsics.checkNotNullParameter(a, nameA)
    return this(b)
}

/** Calls [invoke] on [fn]: the plain-function form that the Java and Kotlin callers use. */
@Suppress("UNCHECKED_CAST")
fun invokeChecked(fn: Function1<*, *>, name: String, a: Any?, nameA: String, b: Any?): Any? =
    (fn as (Any?) -> Any?).invoke(name, a, nameA, b)
