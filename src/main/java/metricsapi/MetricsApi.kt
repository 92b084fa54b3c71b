package metricsapi

import metrics.MetricsJson
import rest.RestClient
import java.io.IOException

/**
 * The metrics endpoint: takes batches of events.
 */
class MetricsApi(private val rest: RestClient) {

    @Throws(IOException::class)
    fun sendEvents(events: List<MetricsJson.Event>): Boolean = rest.post("events", events)
}
