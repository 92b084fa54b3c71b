/*
 * Casts one stored function to fit each listener: a forwards both arguments to a two-argument
 * function, and onDismissed runs a no-argument one only when changed is true.
 */
package app.analytics

import app.common.OrderHelper
import com.evsanor.pressreader.android.mylibrary.MyLibraryFilterAdapter
import nr.b_2

class CallbackAdapter(private val delegate: Any) : b_2<Any?, Any?>, OrderHelper.DismissListener, MyLibraryFilterAdapter.Listener {

    override fun a(t1: Any?, t2: Any?) {
        delegate as Function2<Any?, Any?, Unit>
        delegate(t1, t2)
    }

    override fun onDismissed(changed: Boolean) {
        delegate as Function0<Unit>
        if (changed) {
            delegate()
        }
    }
}
