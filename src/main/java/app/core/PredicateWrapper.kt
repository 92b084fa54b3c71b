/*
 * Adapts one target to four interfaces, casting it per method: apply records dropped events from a
 * cursor with reason MESSAGE_TOO_OLD, test and accept delegate to a one- or two-argument function,
 * and onMenuItemClick handles the avatar photo menu. The target's type must match whichever method
 * is called.
 */
package app.core

import android.database.Cursor
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import app.fragment.ext.invokeChecked
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import io.reactivex.functions.Function
import android.view.MenuItem
import app.avatar.AvatarPhotoHandler
import com.evsanor.camdennews.android.R
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Predicate
import androidx.appcompat.widget.PopupMenu

class PredicateWrapper(val target: Any) : Function<Any?, Any?>, BiConsumer<Any?, Any?>, Predicate<Any?>, PopupMenu.OnMenuItemClickListener {

    override fun apply(item: Any?): Any? {
        val store = target as SQLiteEventStore
        val cursor = item as Cursor
        // Column 0 is the dropped count and column 1 the name; each remaining row makes one
        // record, and null is returned once the rows run out.
        while (cursor.moveToNext()) {
            val count = cursor.getInt(0)
            val name = cursor.getString(1)
            store.recordLogEventDropped(count.toLong(), LogEventDropped.Reason.MESSAGE_TOO_OLD, name)
        }
        return null
    }

    override fun test(item: Any?): Boolean {
        // Calls the target as a one-argument function with item through invokeChecked and casts
        // the result to Boolean, so a non-Boolean result throws ClassCastException.
        return invokeChecked(target as Function1<Any?, Any?>, "\$tmp0", item, "p0", item) as Boolean
    }

    override fun accept(first: Any?, second: Any?) {
        val callback = target as Function2<Any?, Any?, Any?>
        callback.invoke(first, second)
    }

    /**
     * The avatar photo menu: "take photo" starts the camera; other items are not handled here.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val handler = target as AvatarPhotoHandler
        // Returning true marks the click as consumed; false leaves the item to other handling.
        return if (item.itemId == R.id.take_photo) {
            handler.takePhoto()
            true
        } else {
            false
        }
    }

}
