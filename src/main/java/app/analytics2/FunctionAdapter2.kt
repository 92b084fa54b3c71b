package app.analytics2

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import nr.e_2
import nr.i_2

/**
 * Wraps one lambda as both consumer and mapper; kind only picks the cast applied to the result.
 */
class FunctionAdapter2(private val function: (Any?) -> Any?, private val kind: Int): i_2<Any?, Any?>, e_2<Any?> {
    override fun accept(it: Any?) {
        function(it)
    }
    override fun apply(it: Any?): Any? {
        return when (kind) {
            0 -> function(it) as AnalyticsConfig?
            else -> function(it) as PublicationsSearchResult?
        }
    }
}
