package app.compass.model

/**
 * A page the reader opened, with the time it was opened.
 */
data class Page(val url: String, val startTime: Long = System.currentTimeMillis())
