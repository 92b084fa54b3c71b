package analytics

/**
 * Books events. [CompositeAnalyticsTracker] hands them only to the trackers that implement this
 * interface.
 */
interface BooksAnalyticsTracker {

    fun trackBooksSectionViewed()
}
