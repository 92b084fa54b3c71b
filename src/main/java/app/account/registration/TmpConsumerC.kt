package app.account.registration

import nr.e_2

/**
 * Adapts a Kotlin function to e_2, passing each value on unchanged.
 */
class TmpConsumerC<T>(private val function: (T) -> Unit, val index: Int) : e_2<T> {
    override fun accept(t: T) = function(t)
}
