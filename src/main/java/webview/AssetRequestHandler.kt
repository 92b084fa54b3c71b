/*
 * Serves WebView path requests from the app's bundled assets under Runtime/WebView, guessing the
 * MIME type from the file name.
 */
package webview

import android.content.Context
import android.util.Log
import android.webkit.WebResourceResponse
import androidx.webkit.WebViewAssetLoader
import java.net.URLConnection

class AssetRequestHandler(val context: Context) : WebViewAssetLoader.PathHandler {
    override fun handle(path: String): WebResourceResponse? {
        Log.d("WebServer", "Handling request $path")
        return try {
            WebResourceResponse(
                URLConnection.guessContentTypeFromName(path),
                "utf8",
                context.assets.open("Runtime/WebView/$path")
            )
        } catch (e: Exception) {
            // Any failure, such as a missing asset, still returns a response, but with no MIME
            // type, encoding or body.
            Log.e("WebServer", "Response Error $e")
            WebResourceResponse(null, null, null)
        }
    }

}
