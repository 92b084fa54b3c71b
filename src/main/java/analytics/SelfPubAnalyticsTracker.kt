package analytics

import android.app.Activity

/**
 * Self-published reader events. [CompositeAnalyticsTracker] hands them only to the trackers that
 * implement this interface.
 */
interface SelfPubAnalyticsTracker {

    fun trackReaderOpened(activity: Activity, pageNumber: Int, title: String)
    fun trackReaderPageChanged(pageNumber: Int, title: String)
}
