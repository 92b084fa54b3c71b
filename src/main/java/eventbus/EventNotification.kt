package eventbus

/**
 * One notification of an event region: the value the event carries, or null when it carries none.
 */
class EventNotification<T>(val value: T?)
