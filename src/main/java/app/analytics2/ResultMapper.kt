/*
 * Maps an Rx value by kind: kind 0 serves as an error fallback and returns the config it was built
 * with, while other kinds store the incoming external issue reference on the helper's state and
 * return that state.
 */
package app.analytics2

import app.account4.ExternalIssueResolver
import app.common.OrderHelper
import io.reactivex.functions.Function

class ResultMapper(private val target: Any?, private val kind: Int): Function<Any?, Any?> {
    override fun apply(it: Any?): Any? {
        return when (kind) {
            // On error, fall back to the previously cached config
            0 -> (target as AnalyticsConfig?).apply { (it as Throwable) }
            else -> (target as OrderHelper).run {
                val ref = it as ExternalIssueResolver.ExternalIssueRef
                val current = state
                current.externalIssue = ref
                current
            }
        }
    }
}
