/*
 * Turns a stream error into a RequestFailed state on the presenter; any input that is not a
 * Throwable makes the cast throw.
 */
package app.account2

import kotlin.jvm.internal.Lambda

class ErrorHandler(val presenter:AuthPresenter) : Lambda<Unit>(1),
    Function1<Any?,Unit> {
    override fun invoke(p1:Any?):Unit {
        val anomaly = p1 as Throwable
        presenter.updateState(SignInState.RequestFailed(anomaly))
    }
}
