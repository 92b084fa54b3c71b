package app.factory2

/**
 * Cache of downloaded content, held by the app container.
 */
class CacheStore
