package com.evsanor.pressreader.android.core.analytics.customprofiles

import articles.Issue
import timber.log.Timber

/**
 * Result callback of [CustomProfileTracker.trackIssueOpened]: logs that the issue was recorded.
 */
class IssueProfileHandler(private val issue: Issue) : (Any?) -> Any? {
    override fun invoke(isNew: Any?): Any? {
        Timber.d("Custom profile: issue %s recorded (new: %s)", issue.issueKey, isNew)
        return null
    }
}
