/*
 * Handles a picked translation language by finding the top fragment of the router, or of the
 * activity's current router, then either reopening the source article in that language or
 * selecting it on the fragment. original.element is read at pick time, so later changes to it are
 * seen.
 */
package app.flow.listeners

import app.articles2.ArticleSource2
import app.articles2.TranslationInfo
import articles.Article
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import kotlin.jvm.internal.Ref
import languages.LanguageCatalog
import app.translate.TranslationLanguagePicker
import app.autotranslate.ViewMode

class LanguageChangeCallback(val router: FlowRouterFragment, val source: Article?, val original: Ref.ObjectRef<LanguageCatalog.LanguageOption?>) : TranslationLanguagePicker.LanguageSelectedListener {
    override fun onLanguageSelected(lang: LanguageCatalog.LanguageOption) {

        var usedActivities = router.getTopBaseFragment()

        if (usedActivities == null) {
            usedActivities = router.activityAsMain?.currentRouterFragment()?.getTopBaseFragment()
        }

        if (usedActivities is TranslationInfo) {
            val controller = router.viewModel.translationController.policy

            // With a source article on a FlowFragment, the article is reopened in the new
            // language; in text view the download dialog may come first, holding a
            // LanguageChangeTask that reopens it.
            if (source != null && usedActivities is FlowFragment) {
                if (router.getCurrentMode() == ArticleSource2.TextView && controller.shouldShowDownloadDialog(original.element, lang, ViewMode.TEXT_VIEW)) {
                    val element = original.element

                    // Without an original option, no dialog shows and the article is not reopened.
                    if (element != null) {
                        router.showDownloadedArticleDialog(element, lang, LanguageChangeTask(router, source, lang))
                    }
                } else {
                    router.showArticleFragment(null, source, lang, router.getCurrentMode())
                }
            } else {
                // Other TranslationInfo fragments select the language first; the dialog here gets
                // no follow-up task.
                usedActivities.selectItem(lang)
                if (router.getCurrentMode() == ArticleSource2.TextView && controller.shouldShowDownloadDialog(original.element, lang, ViewMode.ARTICLE_DETAILS)) {

                    original.element?.let {
                        router.showDownloadedArticleDialog(it, lang, null)
                    }
                }
            }
        }
    }
}
