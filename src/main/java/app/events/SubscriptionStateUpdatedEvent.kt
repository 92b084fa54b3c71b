package app.events

/**
 * Posted when the subscription state of a service was loaded or changed.
 */
class SubscriptionStateUpdatedEvent
