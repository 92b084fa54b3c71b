package sync

import app.autotranslate.ViewMode
import app.di4.AppContainer
import java.util.Locale

/**
 * Automatic translation of what the reader opens: on while the translation controller allows it,
 * into the reader's own language (the device's) when the text is in another one.
 */
class TranslationManager {

    /** A target language for automatic translation in one reading view. */
    class PreferredLanguage(val iso: String, val viewMode: ViewMode)

    fun isAutoTranslateEnabled(): Boolean =
        AppContainer.current().translationController.enabledState.value == true

    /**
     * The language to translate text in source into for the view, or null when the reader's
     * language is the source language or the view is not translated automatically.
     */
    fun getPreferredLanguage(source: String?, viewMode: ViewMode): PreferredLanguage? {
        val controller = AppContainer.current().translationController
        if (!controller.autoTranslationRepository.isEnabled(viewMode)) return null
        val own = Locale.getDefault().language
        if (own.isEmpty() || own.equals(source?.substringBefore('-'), ignoreCase = true)) return null
        return PreferredLanguage(own, viewMode)
    }
}
