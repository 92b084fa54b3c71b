package listeners

import languages.LanguageCatalog

/**
 * A screen told which language the reader picked for its content.
 */
interface ItemSelectionListener {
    fun selectItem(translation: LanguageCatalog.LanguageOption)
}
