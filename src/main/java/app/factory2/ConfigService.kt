package app.factory2

/**
 * Service that fetches the remote app configuration, held by the app container.
 */
class ConfigService
