package io.jalbetix.androidsdk.webview

import android.content.Context
import android.util.AttributeSet
import webview.JavascriptRunnable
import webview.RelayModulesLoader

/**
 * The reader's web view. Scripts run on the view's thread, each callback once its script has been
 * evaluated.
 */
class WebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : android.webkit.WebView(context, attrs) {

    /** Evaluates the script on the view's thread, then calls the callback. */
    fun runJavascript(script: String, callback: () -> Unit) {
        post(JavascriptRunnable(this, script, callback))
    }

    companion object {
        /**
         * Once the page has loaded: exposes the relay modules the script returns, then calls
         * onLoaded.
         */
        @JvmStatic
        fun onLoadedListener(view: WebView, script: String, onLoaded: () -> Unit) {
            RelayModulesLoader(view, script, onLoaded).load()
        }
    }
}
