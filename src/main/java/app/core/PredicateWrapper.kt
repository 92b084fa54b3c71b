package app.core

import android.database.Cursor
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import app.fragment.ext.invokeChecked
import app.core.z_2
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Predicate
import androidx.appcompat.widget.PopupMenu

class PredicateWrapper(val target: Any) : z_2.a_2, BiConsumer<Any?, Any?>, Predicate<Any?>, PopupMenu.OnMenuItemClickListener {

    override fun apply(item: Any?): Any? {
        val store = target as z_2
        val cursor = item as Cursor
        // Each row is passed to the store with the MESSAGE_TOO_OLD reason; an empty cursor leaves
        // the store untouched and still returns null.
        while (cursor.moveToNext()) {
            val count = cursor.getInt(0)
            val name = cursor.getString(1)
            store.c(count, LogEventDropped.Reason.MESSAGE_TOO_OLD, name)
        }
        return null
    }

    override fun test(item: Any?): Boolean {
        // The function's result is cast to Boolean, so a function returning anything else throws
        // here.
        return invokeChecked(target as Function1<Any?, Any?>, "\$tmp0", item, "p0", item) as Boolean
    }

    override fun accept(first: Any?, second: Any?) {
        val callback = target as Function2<Any?, Any?, Any?>
        callback.invoke(first, second)
    }

}
