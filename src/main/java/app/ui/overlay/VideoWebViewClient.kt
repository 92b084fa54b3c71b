/*
 * On every finished page load, posts a PageLoadRunnable built from the web view, the container and
 * 2 to the inner web view's message queue. It then logs a "firstStart" video event with the issue
 * date, slug and page number, once per finished load.
 */
package app.ui.overlay

import android.webkit.WebView
import android.webkit.WebViewClient
import articles.PageMedia
import android.view.ViewGroup
import com.evsanor.pressreader.android.view.VideoWebView
import video.PageLoadRunnable

class VideoWebViewClient(
    private val webView: VideoWebView,
    private val container: ViewGroup
) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        webView.mWebView.post(PageLoadRunnable(webView, container, 2))
        val tracker = webView.eventTracker
        val data = webView.analyticsData
        tracker.trackIssueEvent(PageMedia.EventType.video, "firstStart", data.issueDate, data.issueSlug, data.pageNumber)
    }
}
