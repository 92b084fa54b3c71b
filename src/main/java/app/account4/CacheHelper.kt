package app.account4

/**
 * Cache of the search screen; it keeps nothing of its own yet, the answers are cached by the
 * requests themselves.
 */
class CacheHelper
