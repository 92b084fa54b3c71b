/*
 * Declares fifteen search events with no default bodies, so every tracker that implements it must
 * override each one.
 */
package analytics

/**
 * Search screen events. [CompositeAnalyticsTracker] hands them only to the trackers that implement
 * this interface.
 */
interface SearchAnalyticsTracker {

    fun trackSearchToggled(searchStarted: Boolean)
    fun trackSearchStarted()
    fun trackSearchFinished()
    fun trackSearchCancelled()
    fun trackSearchExited()
    fun trackSearchResultsViewed()
    /**
     * Only this event carries a filter id, together with the searchStarted flag that
     * trackSearchToggled also takes.
     */
    fun trackSearchResultsScrolled(filterId: Int, searchStarted: Boolean)
    fun trackSearchResultsCleared()
    fun trackSearchAutoCompleteToggled(active: Boolean)
    fun trackSearchHistoryToggled(active: Boolean)
    fun trackSearchOptionToggled(active: Boolean)
    fun trackSearchInputChanged()
    fun trackSearchHistoryCleared()
    fun trackSearchSuggestionsShown()
    fun trackSearchCleared()
}
