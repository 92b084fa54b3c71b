package app.events

/**
 * Posted when the library starts loading items from the server.
 */
class LoadingStartedEvent
