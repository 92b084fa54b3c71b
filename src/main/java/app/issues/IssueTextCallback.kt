/*
 * Receives download results for an issues presenter; both paths clear its downloading flag.
 */
package app.issues

import app.download.DownloadManager

internal class IssueTextCallback(private val owner: IssuesPresenter, private val enabled: Boolean) :
    DownloadManager.DownloadCallback {
    override fun onTextReady(text: String?) {
        owner.setDownloading(false)
        // hasText is the inverse of enabled, and a null text is emitted as an empty string.
        owner.result.hasText = !enabled
        owner.deleteIssue()
        owner.textEmitter.emit(text ?: "")
    }

    override fun onError() {
        owner.setDownloading(false)
    }
}
