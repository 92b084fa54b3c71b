package app.factory2

/**
 * Repository of the remote app configuration, held by the app container.
 */
class ConfigRepository
