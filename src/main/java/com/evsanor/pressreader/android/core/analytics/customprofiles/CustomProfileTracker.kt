package com.evsanor.pressreader.android.core.analytics.customprofiles

import articles.Article
import articles.Issue
import io.reactivex.Observable

/**
 * Keeps the issues the user opened, newest last, for the custom reading profile; at most
 * [MAX_ISSUES] are kept.
 */
class CustomProfileTracker : AnalyticsTracker {

    private val openedIssues = LinkedHashMap<String, Issue>()

    /** The issues opened, oldest first. */
    val issues: List<Issue>
        @Synchronized get() = openedIssues.values.toList()

    /**
     * Records the issue when subscribed to, and emits true when it was not in the profile yet.
     * Opening it again moves it to the end.
     */
    fun trackIssueOpened(issue: Issue): Observable<Boolean> = Observable.fromCallable { record(issue) }

    /**
     * Emits the tracker that takes the issue's events: this profile, which records the issue when
     * told it was opened.
     */
    fun observeIssue(issue: Issue): Observable<AnalyticsTracker> = Observable.just(this)

    override fun track(event: String, issue: Issue, article: Article?) {
        if (event == "issue.open") {
            record(issue)
        }
    }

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
