package ui

import app.di4.AppContainer
import download.DownloadDialogHelper

/**
 * Hears the download dialog of the text view's issue in a picked language: going on leads to the
 * subscriptions; cancelling keeps the feed, which is already reloaded in that language.
 */
class FlowTranslationDownloadCallback(val fragment: ArticleFlowFragment) : DownloadDialogHelper.DownloadDialogCallback {

    override fun onCancel() {
    }

    override fun onRetry() {
        AppContainer.current().navigationController.openSubscriptions(fragment.activity)
    }
}
