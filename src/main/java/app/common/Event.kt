package app.common

/**
 * Something a screen tells the user once, like the message of a failed action; content is the
 * text to show (null for nothing to show).
 */
class Event(val content: Any?)
