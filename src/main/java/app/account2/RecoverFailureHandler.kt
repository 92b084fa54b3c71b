/*
 * On a failed service lookup, posts OnServiceChanged with no provider; the error itself is not
 * passed on.
 */
package app.account2

import kotlin.jvm.internal.Lambda

class RecoverFailureHandler(val presenter:AuthPresenter) : Lambda<Unit>(1),
    Function1<Any?,Unit> {
    override fun invoke(p1:Any?): Unit {
        val anomaly = p1 as Throwable
        presenter.postEvent(ServiceEvent.OnServiceChanged())
    }
}
