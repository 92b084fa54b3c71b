package pagemetrics

import metrics.MetricsClient
import metrics.MetricsJson

/**
 * Counts the pages read in this process, from the "page_view" metrics events.
 */
class PageMetricsListener : MetricsClient.Listener {
    @Volatile
    var pagesViewed: Int = 0
        private set

    override fun onTracked(client: MetricsClient, event: MetricsJson.Event) {
        if (event.name == "page_view") {
            pagesViewed++
        }
    }
}
