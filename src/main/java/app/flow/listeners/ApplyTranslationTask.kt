package app.flow.listeners

import com.evsanor.pressreader.android.flow.base.FlowFragment
import languages.LanguageCatalog

/** Runs once the list is laid out in the language the reader picked: the translation is shown as applied. */
class ApplyTranslationTask(val fragment: FlowFragment, val language: LanguageCatalog.LanguageOption) : Runnable {
    override fun run() {
        fragment.applyTranslation(language)
    }
}
