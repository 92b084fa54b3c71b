/*
 * Adapts one target to three listener interfaces, casting it per method: a menu position selection
 * refreshes an article list, a failure clears a device authorizer's in-progress flag and passes
 * the failure on, and a link click opens a web page. Each method assumes the target has the
 * matching type, otherwise the cast throws.
 */
package app.core

import android.content.Context
import app.account3.DeviceAuthorizer
import app.articles.ArticleListFragment
import app.di4.AppContainer
import app.common.BaseDialog.FailureListener
import app.menu.MenuItem2
import app.web.WebLinks

class LinkClickHandler(val target: Any) :
    MenuItem2.PositionListener,
    FailureListener,
    WebLinks.Listener {

    override fun onItemSelected(position: Int) {
        val fragment = target as ArticleListFragment
        fragment.getMenuPopup().dismiss()
        fragment.getController().update()
    }

    override fun onFailure() {
        val authorizer = target as DeviceAuthorizer
        // The flag is reset before the listener runs, so the listener sees authorization as
        // finished; with no listener set, only the flag changes.
        authorizer.authorizing = false
        val failureListener = authorizer.failureListener
        if (failureListener != null) {
            failureListener.onFailure()
        }
    }

    override fun onLinkClicked(url: String?) {
        val context = target as Context
        val configuration = AppContainer.current().appConfiguration
        // Four fixed app-scheme links are replaced by the matching legal page URLs from the app
        // configuration; any other url passes through unchanged.
        val finalUrl = when (url!!) {
            "pressreader://terms-of-use" -> configuration.legal.termsOfUseUrl
            "pressreader://privacy" -> configuration.legal.privacyUrl
            "pressreader://fair-usage" -> configuration.legal.fairUsageUrl
            "pressreader://cookie-policy" -> configuration.legal.cookiePolicyUrl
            else -> url
        }
        AppContainer.current().billingClient.openWebUrl(context, finalUrl)
    }

}
