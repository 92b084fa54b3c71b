/*
 * Splices the given script text into a call that gets and exposes webview relay modules. It then
 * runs that call on the view and passes along onLoaded wrapped in OnLoadedCallback, which only
 * invokes it.
 */
package webview

import io.jalbetix.androidsdk.webview.WebView

class RelayModulesLoader(
    private val view: WebView,
    private val script: String,
    private val onLoaded: () -> Unit
) {
    fun load() {
        val setupScript =
            "jalbetix_core.exposeWebviewRelayModules(jalbetix_core.getWebviewRelayModules($script))"

        view.runJavascript(setupScript, OnLoadedCallback(
            onLoaded
        ))
    }

    class OnLoadedCallback constructor(val onLoaded: () -> Unit) : () -> Unit {
        override fun invoke() {
            onLoaded()
        }

    }
}
