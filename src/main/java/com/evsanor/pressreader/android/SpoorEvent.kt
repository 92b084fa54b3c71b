package com.evsanor.pressreader.android

/**
 * A reader-tracking (Spoor) event as it is sent to the ingest endpoint: what happened (category and
 * action), where, on which device and for which user.
 */
data class SpoorEvent(
    val category: String,
    val action: String,
    val context: Context,
    val device: Device,
    val user: User
)
