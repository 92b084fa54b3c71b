package app.common

/**
 * Base type of the messages a view model hands to its screen (a result, an error, or no payload).
 */
abstract class MessageBase
