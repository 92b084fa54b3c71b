package app.editions

/**
 * Holder of the editions the app shows, kept by the app container.
 */
class EditionManager
