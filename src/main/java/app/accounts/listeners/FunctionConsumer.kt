/*
 * Adapts a Kotlin (T) -> Unit function to an RxJava Consumer; each kind value, 0 through 5 or any
 * other, invokes the function the same way.
 */
package app.accounts.listeners

import io.reactivex.functions.Consumer

class FunctionConsumer<T>(
    private val function: (T) -> Unit,
    private val kind: Int
) : Consumer<T> {

    override fun accept(t: T) {
        when (kind) {
            0 -> function.invoke(t)
            1 -> function.invoke(t)
            2 -> function.invoke(t)
            3 -> function.invoke(t)
            4 -> function.invoke(t)
            // 5
            else -> function.invoke(t)
        }
    }
}
