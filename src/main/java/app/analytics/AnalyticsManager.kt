package app.analytics

/**
 * Analytics state shared by the activities; the app container hands it to each activity controller.
 */
class AnalyticsManager
