/*
 * Packages a script evaluation as a Runnable, handing the callback to the WebView inside a
 * ScriptResultCallback.
 */
package webview

import io.jalbetix.androidsdk.webview.WebView

class JavascriptRunnable constructor(
    private val webView: WebView,
    private val javascript: String,
    private val callback: () -> Unit
) : Runnable {
    override fun run() {
        webView.evaluateJavascript(javascript, ScriptResultCallback(callback))
    }
}
