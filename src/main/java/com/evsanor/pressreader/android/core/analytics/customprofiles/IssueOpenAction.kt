/*
 * Sends the bound issue to any AnalyticsTracker it is invoked with as an issue.open event.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import articles.Issue

class IssueOpenAction(private val issue: Issue) : (AnalyticsTracker) -> Unit {
    override fun invoke(tracker: AnalyticsTracker) {
        tracker.track("issue.open", issue, null)
    }
}
