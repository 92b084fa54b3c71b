package com.evsanor.pressreader.android.core.analytics.customprofiles

import articles.Article
import articles.Issue

/**
 * Takes the reading events of a custom profile: an event name, the issue, and the article when the
 * event is about one.
 */
interface AnalyticsTracker {
    fun track(event: String, issue: Issue, article: Article?)
}
