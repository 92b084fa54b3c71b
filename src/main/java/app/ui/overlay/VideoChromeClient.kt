/*
 * Handles full-screen requests from web content by swapping the inner web view for the supplied
 * custom view. On show, it hides mWebView, sets mFullScreen, and adds the view to the container,
 * filling it on a black background. On hide, it removes that view if it is still attached and
 * makes the web view visible again. Both callbacks return early once VideoWebView reports the web
 * view destroyed.
 */
package app.ui.overlay

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.view.VideoWebView

internal class VideoChromeClient(
    private val webView: VideoWebView,
    private val container: ViewGroup
) : WebChromeClient() {

    /**
     * Assigned only in onShowCustomView, so onHideCustomView needs an earlier show.
     */
    private lateinit var mCustomView: View

    override fun onHideCustomView() {
        if (VideoWebView.isDestroyed(webView)) return
        // The parent check skips removal when the view is already detached.
        if (mCustomView.parent != null) container.removeView(mCustomView)
        webView.mFullScreen = false
        webView.mWebView.visibility = View.VISIBLE
    }

    override fun onShowCustomView(view: View, customViewCallback: CustomViewCallback) {
        if (VideoWebView.isDestroyed(webView)) return
        mCustomView = view
        webView.mWebView.visibility = View.GONE
        webView.mFullScreen = true
        // The view fills the container.
        view.layoutParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.setBackgroundResource(R.color.black)
        container.addView(view)
    }
}
