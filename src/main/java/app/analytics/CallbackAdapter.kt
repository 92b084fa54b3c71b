package app.analytics

import app.common.OrderHelper
import com.evsanor.pressreader.android.mylibrary.MyLibraryFilterAdapter
import io.reactivex.functions.BiConsumer

/**
 * Wraps one untyped function for several listener types; each callback casts it to the arity it
 * needs.
 */
class CallbackAdapter(private val delegate: Any) : BiConsumer<Any?, Any?>, OrderHelper.DismissListener, MyLibraryFilterAdapter.Listener {

    override fun accept(t1: Any?, t2: Any?) {
        // A delegate of another arity throws ClassCastException here.
        delegate as Function2<Any?, Any?, Unit>
        delegate(t1, t2)
    }

    override fun onDismissed(changed: Boolean) {
        delegate as Function0<Unit>
        // Only a dismissal that changed something runs the delegate.
        if (changed) {
            delegate()
        }
    }
}
