package app.analytics

/**
 * Per-process analytics helper held by the app container for the screens that report through it.
 */
class AnalyticsHelper
