package app.store

/**
 * Licenses of the content the user owns, held by the app container.
 */
class LicenseStore
