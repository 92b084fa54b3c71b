package sessionmetrics

import metrics.MetricsClient
import metrics.MetricsJson

/**
 * Times the reading sessions: between a "session_start" and a "session_end" event, and reports the
 * duration as a "session_duration" event; a session's end sends what is pending.
 */
class SessionMetricsListener : MetricsClient.Listener {
    private var startedAt = 0L

    override fun onTracked(client: MetricsClient, event: MetricsJson.Event) {
        when (event.name) {
            "session_start" -> startedAt = event.time
            "session_end" -> if (startedAt > 0) {
                val seconds = (event.time - startedAt) / 1000
                startedAt = 0
                client.track("session_duration", mapOf("seconds" to seconds.toString()))
                client.flush()
            }
        }
    }
}
