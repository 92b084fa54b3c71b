/*
 * Adapts either a one-argument function or an AddCommentView to an RxJava Consumer, choosing the
 * behavior by kind each time a value arrives.
 */
package app.analytics2

import io.reactivex.functions.Consumer
import logging.Logger
import android.view.View

class ErrorConsumer(val target: Any?, val kind: Int) : Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(p1: Any?) {
        // Kinds 0, 1 and 3 to 6 call target as a function; every other kind, 2 included, takes the
        // view branch, which needs a Throwable value.
        when (kind) {
            0 -> (target as (Any?) -> Any?).invoke(p1)
            1 -> (target as (Any?) -> Any?).invoke(p1)
            3 -> (target as (Any?) -> Any?).invoke(p1)
            4 -> (target as (Any?) -> Any?).invoke(p1)
            5 -> (target as (Any?) -> Any?).invoke(p1)
            6 -> (target as (Any?) -> Any?).invoke(p1)
            else -> {
                val view = target as com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
                val it = p1 as Throwable
                Logger.log(it)
                // The upload progress indicator is hidden once the error is logged.
                view.uploadProgress.setVisibility(View.GONE)
            }
        }
    }
}
