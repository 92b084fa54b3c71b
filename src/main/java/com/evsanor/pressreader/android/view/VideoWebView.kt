package com.evsanor.pressreader.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.coordinatorlayout.widget.CoordinatorLayout

import app.ads2.DeviceTypes

import app.click.RichMediaVideoData

import app.di4.AppContainer

import app.ui.overlay.VideoChromeClient
import app.ui.overlay.VideoWebViewClient

import com.evsanor.camdennews.android.R

/**
 * A custom view which is used to display Youtube videos
 */
@SuppressLint("ViewConstructor")
class VideoWebView : BaseVideoView {

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Cancels an attached view that is forced full screen.
         * @return whether the view is forced full screen.
         */
        fun handleBackPress(view: VideoWebView): Boolean {
            // Returns true whenever full screen is forced, even if the view is not attached, but
            // only an attached view gets cancelled.
            var rc = false
            if (view.mForceFullScreen) {
                // The listener must be set, or the cast throws.
                if (view.attached) {
                    (view.mOnCancelListener as BaseVideoView.CancelListener).onCancel()
                }
                rc = true
            }
            return rc
        }

        /** A view counts as destroyed once released (or before its playback starts). */
        fun isDestroyed(view: VideoWebView): Boolean = !view.attached
    }

    // Custom Views
    internal lateinit var mWebView: WebView // The web view that displays YT video
    private lateinit var mGestureView: GestureView

    // Properties
    internal val eventTracker = AppContainer.current().crashReporter
    private var viewLayoutParams: CoordinatorLayout.LayoutParams? = null
    internal val analyticsData: RichMediaVideoData

    // Constructors

    constructor(context: Context, parent: ViewGroup, rect: RectF, forceFullScreen: Boolean, listener: BaseVideoView.CancelListener, analyticsData: RichMediaVideoData)
            : super(context) {
        mForceFullScreen = forceFullScreen
        mOnCancelListener = listener
        this.analyticsData = analyticsData

        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.webview_video_view, this)

        val rootView = parent.findViewById<ViewGroup>(R.id.newspaperview_window_content)
        // This is the first child of the content window, or null if it has none.
        val articleView = rootView.getChildAt(0)

        val glp = CoordinatorLayout.LayoutParams(parent.width, parent.height)
        mGestureView = GestureView(context, this, articleView)
        mGestureView.layoutParams = glp
        // Index 1 puts the gesture view just above the parent's first child; with no children,
        // addView throws IndexOutOfBoundsException.
        parent.addView(mGestureView, 1)

        // The web view that loads YT video player
        mWebView = WebView(context)
        mWebView.layoutParams = CoordinatorLayout.LayoutParams(
                (rect.right - rect.left).toInt(),
                (rect.bottom - rect.top).toInt())
        mWebView.webViewClient = WebViewClient()
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        mWebView.settings.pluginState = WebSettings.PluginState.ON
        mWebView.webChromeClient = VideoChromeClient(this, parent)
        mWebView.webViewClient = VideoWebViewClient(this, parent)

        // Put the web view below the other children of the root view
        val rootContentView = findViewById<ViewGroup>(R.id.root_view)
        rootContentView.addView(mWebView, 0)

        // This must come after mWebView is assigned, because setLayoutParams resizes the web view
        // too.
        setViewRect(rect)
    }

    /**
     * Sizes the view to [viewRect] and moves it to the rect's top left corner.
     * @param[viewRect] The area the view takes.
     */
    override fun setViewRect(viewRect: RectF) {
        // Float edges are truncated; a rect (10.7, 20, 330.2, 200) gives 319x180 at margins 10 and
        // 20.
        val lp = CoordinatorLayout.LayoutParams(
                (viewRect.right - viewRect.left).toInt(),
                (viewRect.bottom - viewRect.top).toInt())
        lp.leftMargin = viewRect.left.toInt()
        lp.topMargin = viewRect.top.toInt()
        // This goes through the setLayoutParams override, which may replace the size and resizes
        // mWebView.
        layoutParams = lp
    }

    // Overridden methods

    override fun startPlayback(videoUrl: String) {
        // Setting attached before the page loads lets a back press cancel even while loading.
        attached = true
        val url = if (!videoUrl.startsWith("http")) "https://www.youtube.com/embed/" + videoUrl else videoUrl
        mWebView.loadUrl(url)
    }

    override fun release(parentView: ViewGroup) {
        mWebView.clearCache(true)
        mWebView.clearHistory()
        // An empty document replaces the player page, which stops the embedded video.
        mWebView.loadUrl("javascript:document.open();document.close();")
        // The gesture view is removed from parentView, which should be the parent it was added to.
        parentView.removeView(mGestureView)
        mWebView.onPause()
        (mWebView.parent as? ViewGroup)?.removeView(mWebView)
        mWebView.destroy()
        attached = false
    }

    override fun isFullScreen(): Boolean {
        return mForceFullScreen || mFullScreen
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        if (mForceFullScreen) {
            val screenSize = DeviceTypes.getScreenSize(context)
            // In forced mode the params must be CoordinatorLayout.LayoutParams, or the cast
            // throws.
            val lp = params as CoordinatorLayout.LayoutParams
            lp.leftMargin = 0
            lp.topMargin = 0

            // Calculate custom height
            var articleMode = 0
            // Outside compact mode, 62 dp plus the status bar is taken off the height; at density
            // 2 with a 48 px bar, a 1920 px screen gives 1920 - 172 = 1748.
            if (!AppContainer.current().appState.isCompactMode) {
                articleMode =
                        (62 * DeviceTypes.density).toInt() +
                                DeviceTypes.getStatusBarHeight(context)
            }
            lp.width = screenSize.x
            lp.height = screenSize.y - articleMode
        }

        super.setLayoutParams(params)

        // The web view mirrors the final size, so it always fills this view.
        viewLayoutParams = params as CoordinatorLayout.LayoutParams
        val lp = mWebView.layoutParams
        lp.width = viewLayoutParams!!.width
        lp.height = viewLayoutParams!!.height
        mWebView.layoutParams = lp
    }
}
