package model

/**
 * The clock the tracking session uses for its timestamps.
 */
object SessionClock {
    /** Now, in milliseconds since the epoch. */
    @JvmStatic
    fun currentTime(): Long = System.currentTimeMillis()
}
