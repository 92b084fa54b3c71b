/*
 * Holds the analytics tracking settings, with defaults for anything absent from the response;
 * loadedAt stamps creation time, which the repository compares against its 30-minute cache window.
 */
package app.analytics2

data class AnalyticsConfig(
    var trackingUrl: String = "",
    var downloadTrackEnable: Boolean = false,
    var readTrackEnable: Boolean = false,
    var readTrackThreshold: Int = 0,
    var loadedAt: Long = System.currentTimeMillis(),
) {
    override fun toString() = "KymAnalyticsConfig(trackingUrl=$trackingUrl, " +
        "downloadTrackEnable=$downloadTrackEnable, " +
        "readTrackEnable=$readTrackEnable, " +
        "readTrackThreshold=$readTrackThreshold, " +
        "loadedAt=$loadedAt)"
}
