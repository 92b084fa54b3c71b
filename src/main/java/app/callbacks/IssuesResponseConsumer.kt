package app.callbacks

import app.common.OrderHelper
import com.evsanor.pressreader.android.core.GetIssuesResponse
import io.reactivex.functions.Consumer

/**
 * Kind 2 hands the loaded issues answer to the order (a failure goes the error consumer's way).
 */
class IssuesResponseConsumer(private val target: Any, private val kind: Int) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            2 -> (target as OrderHelper).handleResponse(value as GetIssuesResponse?, null)
            else -> throw IllegalArgumentException("Unknown kind $kind")
        }
    }
}
