package app.account.registration

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to Consumer, passing each value on unchanged.
 */
class TmpConsumer<T>(private val function: (T) -> Unit, val index: Int) : Consumer<T> {
    override fun accept(t: T) = function(t)
}
