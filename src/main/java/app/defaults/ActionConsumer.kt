/*
 * Wraps a Kotlin function as an RxJava Consumer and forwards each accepted value to it.
 */
package app.defaults

import io.reactivex.functions.Consumer

class ActionConsumer<T>(val action: (T) -> Unit, val kind: Int) : Consumer<T> {
    override fun accept(t: T) {
        action.invoke(t)
    }
}
