/*
 * Shows a web page in a WebView made in code. The url comes from the arguments, and the back key
 * steps back through the page's history before the fragment's own back handling.
 */
package web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import app.base.BaseFragment
import app.di4.AppContainer

/**
 * Shows a web page; its url is the "WEB_URL" argument. Links on the page open in the same view.
 */
class WebFragment : BaseFragment {

    constructor() : super()

    constructor(args: Bundle?) : super(args)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            webViewClient = WebViewClient()
            // Nothing loads without a WEB_URL argument. A link extender, when present and non-null
            // in its result, may rewrite the url first.
            args.getString(WEB_URL)?.let { url -> loadUrl(AppContainer.current().webLinkExtender?.extend(url) ?: url) }
        }

    override fun handleBack(): Boolean {
        val page = view as WebView?
        if (page != null && page.canGoBack()) {
            page.goBack()
            return true
        }
        return super.handleBack()
    }

    companion object {
        const val WEB_URL = "WEB_URL"
    }
}
