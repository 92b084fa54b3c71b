/*
 * Handles a language chosen in the translation picker for one article. It prepares the presenter's
 * translation, selects the language in the details view and, in text view, may open a download
 * dialog for the source and target pair. Nothing happens when the presenter currently provides no
 * details view.
 */
package app.articles2

import android.content.Context
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePresenter
import app.di4.AppContainer
import download.DownloadDialogHelper
import java.util.Locale
import kotlin.jvm.internal.Ref
import languages.LanguageCatalog
import articles.Article
import analytics.EventTracker
import app.translate.TranslationLanguagePicker
import app.autotranslate.ViewMode

class ArticleLanguageSelectedListener(
    val presenter: ArticlePresenter,
    val article: Article,
    val original: Ref.ObjectRef<LanguageCatalog.LanguageOption?>,
    val sourceLanguage: String,
    val context: Context?,
) : TranslationLanguagePicker.LanguageSelectedListener {
    override fun onLanguageSelected(language: LanguageCatalog.LanguageOption?) {

        val articleDetailsView: ArticleDetailsView = presenter.detailsViewProvider.invoke() ?: return

        presenter.prepareTranslation(article)
        articleDetailsView.selectItem(language)

        // When original holds no option, one is built from sourceLanguage with its locale display
        // name and no extra entries; "de" gives "German" in an English default locale.
        val source = original.element
                ?: LanguageCatalog.LanguageOption(sourceLanguage,
                    (Locale(sourceLanguage)).displayName, arrayOf<String>())
        val policy = AppContainer.current().translationController.policy
        // The download dialog shows only in text view and when the policy asks for it. context and
        // language must be non-null here, or the call throws.
        if (articleDetailsView.mode == ArticleSource2.TextView && policy.shouldShowDownloadDialog(source, language, ViewMode.ARTICLE_DETAILS)) {
            DownloadDialogHelper().show(context!!,
                DownloadDialogHelper.DownloadArgs(source, language!!),
                EventTracker.FlowType.DOWNLOADED_ARTICLE,
                TranslationDownloadCallback(presenter))
        }
    }
}
