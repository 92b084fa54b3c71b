package logging

/**
 * Logged (with its stack trace) when debug mode is switched, so the log shows where the switch
 * came from.
 */
class DebugModeEvent : RuntimeException("Debug mode switched")
