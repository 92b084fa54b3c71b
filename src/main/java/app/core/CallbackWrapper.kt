/*
 * Adapts one target object to three callback interfaces, and each method casts the target to the
 * type it needs, so a call only works when the target matches that method. apply turns cursor rows
 * into dropped-event records, onFailure closes a progress activity, and accept forwards two values
 * to a two-argument function.
 */
package app.core

import android.database.Cursor
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import app.ui.ProgressActivity
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import io.reactivex.functions.BiConsumer
import app.common.BaseDialog.FailureListener

class CallbackWrapper(val target: Any) : io.reactivex.functions.Function<Any?, Any?>, FailureListener, BiConsumer<Any?, Any?> {

    override fun apply(data: Any?): Any? {
        val store = target as SQLiteEventStore
        val cursor = data as Cursor
        // Reads from the cursor's current position onward: rows (3, a) and (1, b) give two
        // records, counts 3 and 1, both with reason MAX_RETRIES_REACHED; null is returned
        // afterwards.
        while (cursor.moveToNext()) {
            val count = cursor.getInt(0)
            val name = cursor.getString(1)
            store.recordLogEventDropped(count.toLong(), LogEventDropped.Reason.MAX_RETRIES_REACHED, name)
        }
        return null
    }

    override fun onFailure() {
        val activity = target as ProgressActivity
        activity.hideProgressDialog()
        activity.finish()
    }

    override fun accept(first: Any?, second: Any?) {
        val callback = target as Function2<Any?, Any?, Any?>
        callback.invoke(first, second)
    }

}
