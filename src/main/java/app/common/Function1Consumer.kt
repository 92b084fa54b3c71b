/*
 * Adapts a Kotlin function to an RxJava Consumer. Every kind value passes the item straight to
 * callback, so kind does not change the result.
 */
package app.common

import app.ui.OemOrderFragment
import io.reactivex.functions.Consumer

class Function1Consumer<T : Any?>(val callback: (T) -> Unit, val kind: Int) : Consumer<T> {
    override fun accept(t: T) {
        when (kind) {
            0 -> {

                callback.invoke(t)
            }
            1 -> {

                callback.invoke(t)
            }
            2 -> {

                val companion = OemOrderFragment.Companion
                callback.invoke(t)
            }
            else -> callback.invoke(t)
        }
    }

}
