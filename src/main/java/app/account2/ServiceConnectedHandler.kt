/*
 * When the service lookup succeeds, posts OnServiceChanged carrying the chosen provider; the
 * emitted value must be a Service, or the cast throws.
 */
package app.account2

import app.auth.SignInProvider
import com.evsanor.pressreader.android.core.Service
import kotlin.jvm.internal.Lambda

class ServiceConnectedHandler(val presenter:AuthPresenter, val provider:SignInProvider) :
    Lambda<Unit>(1), Function1<Any?,Unit> {
    override fun invoke(p1:Any?):Unit{
        val service = p1 as Service
        presenter.postEvent(ServiceEvent.OnServiceChanged(provider))
    }
}
