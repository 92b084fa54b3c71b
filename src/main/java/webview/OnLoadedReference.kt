/*
 * Captures a view, script and callback as a no-argument function that calls
 * WebView.onLoadedListener with them.
 */
package webview

import io.jalbetix.androidsdk.webview.WebView

class OnLoadedReference constructor(
    private val view: WebView,
    private val script: String,
    private val onLoaded: () -> Unit
) : () -> Unit {
    override fun invoke() {
        WebView.onLoadedListener(view, script, onLoaded)
    }

}
