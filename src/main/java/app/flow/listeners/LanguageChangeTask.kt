/*
 * Runnable that reopens an article in a chosen language in the router's current mode;
 * LanguageChangeCallback hands it to showDownloadedArticleDialog.
 */
package app.flow.listeners

import articles.Article
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import languages.LanguageCatalog

class LanguageChangeTask(val fragment: FlowRouterFragment, val source: Article, val language: LanguageCatalog.LanguageOption) : Runnable {
    override fun run() {
        fragment.showArticleFragment(null, source, language, fragment.getCurrentMode())
    }
}
