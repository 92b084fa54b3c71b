package app.autotranslate

/**
 * Posted on the event bus when the user changes the automatic translation settings.
 */
class AutoTranslationSettingsChanged
