package app.feed

/**
 * The app-wide owner of the article feeds; the container hands it out lazily.
 */
class FeedManager
