package app.articles2

import app.di4.AppContainer
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePresenter
import download.DownloadDialogHelper

/**
 * Answers the download dialog of an article's translation: a retry leads the reader to the
 * subscriptions, a cancel leaves the article in the language it is shown in.
 */
class TranslationDownloadCallback(private val presenter: ArticlePresenter) : DownloadDialogHelper.DownloadDialogCallback {

    override fun onCancel() {
        // The article keeps its current language; nothing else to undo.
    }

    override fun onRetry() {
        AppContainer.current().navigationController.openSubscriptions(presenter.fragment.activity)
    }
}
