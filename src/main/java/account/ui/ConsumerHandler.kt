package account.ui

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Kind 3 hands the value to a function (the target); kind 6 is the error callback of a lookup
 * whose failure only needs logging (the target is the view holder that asked).
 */
class ConsumerHandler(private val target: Any, private val kind: Int) : Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        when (kind) {
            3 -> (target as (Any?) -> Unit).invoke(value)
            6 -> {
                val forest = Timber.Forest
                forest.tag(target.javaClass.simpleName)
                forest.e(value as Throwable)
            }
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
