package events

/**
 * Posted on the event bus once the user finished picking their interests.
 */
class PersonalizationCompletedEvent
