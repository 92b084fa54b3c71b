package app.localization

/**
 * Languages of the app and its content, held by the app container.
 */
class LocaleManager
