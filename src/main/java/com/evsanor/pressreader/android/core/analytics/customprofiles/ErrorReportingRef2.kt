package com.evsanor.pressreader.android.core.analytics.customprofiles

import wx.a_2

/**
 * Adapts the receiver's d into a Throwable callback whose invoke returns Unit.
 */
class ErrorReportingRef2(private val receiver: a_2.a_3) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable): Unit = receiver.d(p1)
}
