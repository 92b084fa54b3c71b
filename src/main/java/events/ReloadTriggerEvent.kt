package events

/**
 * Posted on the event bus when the catalog has to be loaded again from the server, e.g. after a
 * subscription change.
 */
class ReloadTriggerEvent
