package webview

import android.webkit.ValueCallback

/**
 * Receives a script's result from the web view and then calls the callback; the result itself is
 * not used.
 */
class ScriptResultCallback(private val callback: () -> Unit) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        callback()
    }
}
