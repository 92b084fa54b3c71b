/*
 * Reports a credentials check result to the authorization controller, or, as a BiConsumer, passes
 * both values to a two-argument function.
 */
package app.account2

import app.account3.DeviceAuthorizer
import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.BiConsumer

class CheckerCallback (val owner:Any) : DeviceAuthorizer.AuthorizationListener,
    BiConsumer<Any?, Any?> {
    override fun accept(v:Any?, t:Any?) {
        val b = owner as Function2<Any?,Any?,Any?>
        b.invoke(v, t)
    }
    override fun onAuthorized(success:Boolean, service:Service?) {
        val authController = owner as AuthorizationController
        if (success) {
            val presenter = authController.presenter()
            // A success with a null service throws here.
            presenter.bindProviderService("email", service!!)
        }
        // Authorization is finished whether the check succeeded or not.
        authController.finishAuthorization(-1, false)
    }
}
