/*
 * Adapts a Kotlin lambda to both RxJava Function and Consumer: accept runs it and drops the
 * result, while apply returns the result cast by kind, to AnalyticsConfig for kind 0 and to
 * PublicationsSearchResult otherwise.
 */
package app.analytics2

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class FunctionAdapter2(private val function: (Any?) -> Any?, private val kind: Int): Function<Any?, Any?>, Consumer<Any?> {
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
