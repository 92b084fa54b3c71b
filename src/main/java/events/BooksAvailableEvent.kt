package events

/**
 * Posted on the event bus when it is known whether the current service offers books.
 */
class BooksAvailableEvent(val available: Boolean)
