package app.common

/**
 * Function form so it can be passed as a consumer for access errors, logged under the same tag as
 * checkAccessPermission.
 */
object AccessErrorLogger : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        wx.a_2.a.o("checkAccessPermission")
        wx.a_2.a.d(t)
    }
}
