package analytics

/**
 * The analytics event listener under the name the logging tracker uses: the same interface as
 * [EventTracker].
 */
typealias AnalyticsEvents = EventTracker
