package app.ixdarix

import android.app.Activity
import com.evsanor.pressreader.android.core.RouterFragment

/**
 * Rx action that handles errors of the book opening flow
 * (Function1 in Kotlin terms)
 */
class ErrorHandler2(private val service: OpenBookHelper, private val activity: Activity,
                    private val fragment: RouterFragment) : (Throwable) -> Unit {
    /**
     * Every error goes to the same display, whatever its type.
     */
    override fun invoke(cause: Throwable) {
        service.showOpenError(activity, fragment, cause)
    }
}
