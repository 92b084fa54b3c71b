package com.evsanor.pressreader.android.oem.fragment.kym

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.base.BaseFragment
import app.di4.AppContainer

/**
 * The web viewer of the OEM build: shows the page of the "WEB_URL" argument.
 */
class KymWebViewerFragment : BaseFragment {

    constructor() : super()

    constructor(args: Bundle?) : super(args)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply {
            // KYM pages get the reader's token and account when the extender is set
            args.getString(WEB_URL)?.let { url ->
                loadUrl(AppContainer.current().webLinkExtender?.extend(url) ?: url)
            }
        }

    companion object {
        const val WEB_URL = "WEB_URL"

        /** The viewer's close control was tapped: the viewer is closed. */
        @JvmStatic
        fun handleClick(fragment: KymWebViewerFragment, view: View?) {
            fragment.finish()
        }

        /** The viewer's tool control was tapped: the page is loaded again. */
        @JvmStatic
        fun handleToolsClick(fragment: KymWebViewerFragment, view: View?) {
            (fragment.view as? WebView)?.reload()
        }
    }
}
