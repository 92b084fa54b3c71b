package com.evsanor.pressreader.android.core.analytics.customprofiles

import wx.a_2

/**
 * Exposes the receiver's d as a plain Throwable callback by delegating invoke to that bound method
 * reference.
 */
class ErrorReportingRef(private val receiver: a_2.a_3) : (Throwable) -> Any by receiver::d
