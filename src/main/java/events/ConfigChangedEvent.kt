package events

/**
 * Posted on the event bus after the app's configuration or display settings changed.
 */
class ConfigChangedEvent
