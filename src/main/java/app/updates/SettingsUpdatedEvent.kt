package app.updates

/**
 * Posted on the event bus when the app's settings or configuration changed.
 */
class SettingsUpdatedEvent
