package app.feed

/** The events a feed adapter reports to its screen. */
typealias FeedListener = ArticleListener
