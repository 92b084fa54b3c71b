package app.feed.events

/**
 * Posted on the event bus after the reader changed the selected tags of a feed section.
 */
class TagsChangedEvent
