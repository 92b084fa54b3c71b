package app.defaults

import nr.e_2

/**
 * Kind is stored but never read; every call just forwards to the action.
 */
class ActionConsumer<T>(val action: (T) -> Unit, val kind: Int) : e_2<T> {
    override fun accept(t: T) {
        action.invoke(t)
    }
}
