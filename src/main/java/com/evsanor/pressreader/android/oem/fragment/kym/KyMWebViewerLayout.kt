package com.evsanor.pressreader.android.oem.fragment.kym

import android.content.Context
import android.util.AttributeSet
import app.ads.AdProvider
import app.di4.AppContainer
import com.evsanor.pressreader.android.view.WebViewerLayout
import webpages.WebPageType

/** A web view that shows a screen's page of the current service's site. */
class KyMWebViewerLayout(context: Context, attrs: AttributeSet?) : WebViewerLayout(context, attrs) {

    /** The ad framework, set by KyMWebViewerLayout_MembersInjector. */
    @JvmField
    var advertisementFramework: AdProvider? = null

    /** Loads the page from the current service's site; nothing without a service site. */
    fun loadPageContent(page: WebPageType) {
        val site = AppContainer.current().serviceManager.getCurrentService()?.url ?: return
        loadUrl(if (site.endsWith("/")) site + page.path else site + "/" + page.path)
    }
}
