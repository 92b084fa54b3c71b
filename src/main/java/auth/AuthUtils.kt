package auth

import com.evsanor.pressreader.android.core.Service

/**
 * Checks before an action that needs a signed-in reader.
 */
object AuthUtils {

    /**
     * True for a service the reader is signed in to; a missing service is not.
     */
    @JvmStatic
    fun isAuthorized(service: Service?): Boolean = service != null && service.isAuthorized()
}
