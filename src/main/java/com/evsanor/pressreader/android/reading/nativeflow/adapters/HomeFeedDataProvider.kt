package com.evsanor.pressreader.android.reading.nativeflow.adapters

/**
 * The home feed's paged provider (it logs as "HomeFeedProvider" and pages by previousToken /
 * nextToken) is feed.TopNewsFeed.
 */
typealias HomeFeedDataProvider = feed.TopNewsFeed
