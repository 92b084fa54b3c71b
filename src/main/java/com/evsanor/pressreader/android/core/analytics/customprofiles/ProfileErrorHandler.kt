package com.evsanor.pressreader.android.core.analytics.customprofiles

/** Error callback of the custom profile tracking: logs the error through the given Timber forest. */
typealias ProfileErrorHandler = ErrorReportingRef2
