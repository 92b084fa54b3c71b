package app.extensions

import wx.a_2

/**
 * Does the same as RxErrorLogger, and the Single subscriber uses this one.
 */
object RxErrorLoggerAlt : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        a_2.a.d(error)
    }
}
