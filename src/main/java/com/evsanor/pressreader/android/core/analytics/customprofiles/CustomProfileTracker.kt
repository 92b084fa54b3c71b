package com.evsanor.pressreader.android.core.analytics.customprofiles

import articles.Issue
import io.reactivex.Observable

/**
 * Keeps the issues the user opened, newest last, for the custom reading profile; at most
 * [MAX_ISSUES] are kept.
 */
class CustomProfileTracker {

    private val openedIssues = LinkedHashMap<String, Issue>()

    /** The issues opened, oldest first. */
    val issues: List<Issue>
        @Synchronized get() = openedIssues.values.toList()

    /**
     * Records the issue when subscribed to, and emits true when it was not in the profile yet.
     * Opening it again moves it to the end.
     */
    fun trackIssueOpened(issue: Issue): Observable<Boolean> = Observable.fromCallable { record(issue) }

    @Synchronized
    private fun record(issue: Issue): Boolean {
        val key = issue.issueKey ?: return false
        val isNew = openedIssues.remove(key) == null
        openedIssues[key] = issue
        while (openedIssues.size > MAX_ISSUES) {
            openedIssues.remove(openedIssues.keys.first())
        }
        return isNew
    }

    companion object {
        const val MAX_ISSUES = 50
    }
}
