package web

import app.di4.AppContainer
import com.evsanor.pressreader.android.view.WebViewerLayout

/**
 * The screens whose content a web view can show instead of native banners; [path] is the page of
 * the current service's site.
 */
enum class Pages(val path: String) {
    HOME("home"),
    EXPLORE("explore")
}

/** Loads the page of the screen from the current service's site; nothing without a service site. */
fun WebViewerLayout.loadPageContent(page: Pages) {
    val site = AppContainer.current().serviceManager.getCurrentService()?.url ?: return
    loadUrl(if (site.endsWith("/")) site + page.path else site + "/" + page.path)
}
