package com.evsanor.pressreader.android.core.analytics.customprofiles

import timber.log.Timber

/**
 * Exposes the receiver's e as a plain Throwable callback by delegating invoke to that bound method
 * reference.
 */
class ErrorReportingRef(private val receiver: Timber.Forest) : (Throwable) -> Any by receiver::e
