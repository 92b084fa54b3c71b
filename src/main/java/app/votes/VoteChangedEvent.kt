package app.votes

/**
 * Posted on the event bus when the votes of an article change; vote views listen for it to redraw.
 */
open class VoteChangedEvent
