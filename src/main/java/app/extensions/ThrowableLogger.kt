package app.extensions

import wx.a_2

/**
 * Passes every throwable to the same call as the Rx loggers.
 */
object ThrowableLogger : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        a_2.a.d(error)
    }
}
