package app.extensions

import wx.a_2

/**
 * Logs the error and nothing else, for use as an Rx error callback.
 */
object RxErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        a_2.a.d(error)
    }
}
