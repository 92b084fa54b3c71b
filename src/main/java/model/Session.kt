package model

/**
 * A reading session of the tracker: its random id and its start time (ms since the epoch).
 */
data class Session(val id: String, val timestamp: Long)
