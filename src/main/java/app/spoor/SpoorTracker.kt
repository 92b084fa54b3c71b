package app.spoor

/** The reader-tracking state (ids, JSON writer and HTTP client), under the name the event sender uses. */
typealias SpoorTracker = spoor.ReaderTracker
