package app.updates

/**
 * Posted on the event bus when the content of the library changed on the server side.
 */
class ContentUpdatedEvent
