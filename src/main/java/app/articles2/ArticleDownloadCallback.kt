package app.articles2

import android.content.Context
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePresenter
import app.di4.AppContainer
import downloads.TranslationDownloader
import java.util.Locale
import kotlin.jvm.internal.Ref
import languages.LanguageCatalog
import articles.Article
import origins.ContentOrigin
import app.translate.TranslationLanguagePicker
import translationpolicy.TranslationSource

/**
 * Handles a language choice for an article; original holds the source language option when one is
 * known.
 */
class ArticleDownloadCallback(
    val presenter: ArticlePresenter,
    val article: Article,
    val original: Ref.ObjectRef<LanguageCatalog.LanguageOption?>,
    val sourceLanguage: String,
    val context: Context?,
) : TranslationLanguagePicker.LanguageSelectedListener {
    override fun onLanguageSelected(language: LanguageCatalog.LanguageOption?) {

        // Nothing happens once the details view is gone.
        val articleDetailsView: ArticleDetailsView = presenter.detailsViewProvider.invoke() ?: return

        presenter.prepareTranslation(article)
        articleDetailsView.selectItem(language)

        // Without a known original, an option is built from the language code, with its locale
        // display name and no aliases.
        val source = original.element
                ?: LanguageCatalog.LanguageOption(sourceLanguage,
                    (Locale(sourceLanguage)).displayName, arrayOf<String>())
        val policy = AppContainer.current().translation.policy
        // The download runs only in text view and when the policy asks for it. context and
        // language must be non-null here, or the call throws.
        if (articleDetailsView.mode == ArticleSource2.TextView && policy.shouldDownload(source, language, TranslationSource.ARTICLE_DETAILS)) {
            TranslationDownloader().download(context!!,
                TranslationDownloader.Request(source, language!!),
                ContentOrigin.Type.DOWNLOADED_ARTICLE,
                TranslationDownloadCallback(presenter))
        }
    }
}
