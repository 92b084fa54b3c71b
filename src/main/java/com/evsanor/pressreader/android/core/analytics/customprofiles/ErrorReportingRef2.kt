package com.evsanor.pressreader.android.core.analytics.customprofiles

import timber.log.Timber

/**
 * Adapts the receiver's e into a Throwable callback whose invoke returns Unit.
 */
class ErrorReportingRef2(private val receiver: Timber.Forest) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable): Unit = receiver.e(p1)
}
