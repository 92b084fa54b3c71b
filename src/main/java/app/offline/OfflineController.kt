package app.offline

/**
 * Offline reading state, held by the app container and passed to each activity controller.
 */
class OfflineController
