package app.store

/**
 * Stored user preferences, held by the app container.
 */
class PreferenceStore
