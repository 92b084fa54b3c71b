/*
 * Routes WebView resource requests to asset loaders and notifies listeners when a page finishes
 * loading. The constructor builds one loader for the fixed asset domain, which serves bundled
 * files through AssetRequestHandler, and one more loader per domain in the handler map. Each
 * request goes to the fixed loader first and then to the domain loaders in list order. A request
 * that no loader claims returns null, and the WebView then loads it itself.
 */
package webview

import android.annotation.TargetApi
import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebViewAssetLoader
import events.ListenerList

class ModuleWebViewClient(
    context: Context,
    handlers: Map<String, HashMap<String, WebViewAssetLoader.PathHandler>>
) : WebViewClient() {
    private val pageFinishedListeners = ListenerList<() -> Unit>()
    private val requestRouter: WebViewAssetLoader
    private val domainRouters: List<WebViewAssetLoader>

    init {
        val initialBuilderRouter = WebViewAssetLoader.Builder().also {
            it.setDomain("webassets.example")
            it.addPathHandler("/Runtime/WebView/", AssetRequestHandler(context))
        }

        // add routes from map
        domainRouters = handlers.toList().map { routeEntry ->
            WebViewAssetLoader.Builder().apply {
                // A builder holds one domain, so each entry gets its own loader.
                setDomain(routeEntry.first)
                for ((path, handler) in routeEntry.second) {
                    addPathHandler(path, handler)
                }
            }.build()
        }
        requestRouter = initialBuilderRouter.build()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // Iterates a copy of the listener list, so listeners added or removed during a callback do
        // not change this loop.
        pageFinishedListeners.listeners.toList().forEach(ListenerInvoker)

        Log.d("WebViewCallback", "Finished Loading")
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return route(Uri.parse(url))
    }

    /**
     * The first non-null answer wins, so a domain-map entry cannot override a path that the fixed
     * loader already serves.
     */
    private fun route(uri: Uri): WebResourceResponse? =
        requestRouter.shouldInterceptRequest(uri)
            ?: domainRouters.asSequence().mapNotNull { it.shouldInterceptRequest(uri) }.firstOrNull()

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        return request?.let { r ->
            return route(r.url)?.apply {
                // Only responses that a loader produced get the header that allows the fixed asset
                // origin; unmatched requests stay null.
                setResponseHeaders(
                    mapOf(
                        Pair("Access-Control-Allow-Origin", "https://webassets.example")
                    )
                )
            }
        }
    }

    object ListenerInvoker : (() -> Unit) -> Unit {
        override fun invoke(listener: () -> Unit) {
            listener()
        }
    }
}
