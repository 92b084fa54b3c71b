package app.events

/**
 * Posted when the page sets of the feed changed.
 */
class PageSetChangedEvent
