package app.autotranslate

import languages.LanguageCatalog.LanguageOption

/**
 * Decides when a language the reader picks has to be downloaded before the content can be shown
 * in it.
 */
class TranslationPolicy(private val repository: AutoTranslationRepository) {

    /**
     * The picked language is not the content's own and the view does not translate automatically,
     * so the reader is told of the download first.
     */
    fun shouldShowDownloadDialog(original: LanguageOption?, selected: LanguageOption?, viewMode: ViewMode): Boolean =
        selected != null && selected != original && !repository.isEnabled(viewMode)
}
