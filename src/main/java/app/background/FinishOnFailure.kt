/*
 * Adapts one object to two callbacks: on dialog failure it finishes that object as Main, and as a
 * predicate it calls the object as a function and returns the Boolean result.
 */
package app.background

import app.common.BaseDialog
import app.fragment.ext.invokeChecked
import io.reactivex.functions.Predicate
import com.evsanor.pressreader.android.oem.Main

class FinishOnFailure(private val activity: Any) : BaseDialog.FailureListener, Predicate<Any> {
    override fun onFailure() {
        (activity as Main).finish()
    }

    override fun test(p0: Any): Boolean {
        return invokeChecked(activity as Function1<*, *>, "\$tmp0", p0, "p0", p0) as Boolean
    }
}
