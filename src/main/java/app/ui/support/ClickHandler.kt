/*
 * Acts as one click listener for four screens, choosing its behaviour by the action code set at
 * construction and casting the target to that branch's type. The clicked view is ignored and only
 * the stored target is used. CustomerServiceFragment passes code 0 for its toolbar navigation
 * icon.
 */
package app.ui.support

import android.view.View
import app.di4.AppContainer
import app.mirovik.HotSpotProvider
import logging.Logger
import app.permission.PermissionHelper
import app.click.BaseReaderActivity
import app.navigation.ActivityUtils
import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView

class ClickHandler(

    private val target: Any,
    private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            // Toolbar back navigation
            0 -> {
                val fragment = target as CustomerServiceFragment
                // With no router fragment the click does nothing.
                fragment.getRouterFragment()?.handleBack()
            }

            // Hotspot button: ask for location first when the status requires it
            1 -> {
                val button = target as HotSpotFloatingButton
                val logger = Logger.logger
                logger.setTag("HotSpotFloatingButton")
                logger.debug("show popup")

                // The button sits in a BaseReaderActivity; the permission check and the
                // location request need it.
                val activity = ActivityUtils.getActivity(button.context) as BaseReaderActivity
                val hasFineLocation = PermissionHelper.hasPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION)
                val hotspot = AppContainer.current().hotspotManager

                // Status 5 without a fine-location grant asks for the permission instead of
                // opening the hotspot. Any other status, or status 5 with the grant, calls
                // onHotSpotSelected only when the activity implements HotSpotProvider; otherwise
                // the click does nothing.
                if (hotspot.currentStatus.status == 5 && !hasFineLocation) {
                    hotspot.requestLocationPermission(activity, null)
                } else if (activity is HotSpotProvider) {
                    activity.onHotSpotSelected()
                }
            }

            // Close the translation banner
            2 -> {
                val fragment = target as FlowFragment
                fragment.translationBanner().visibility = View.GONE
                val translator = fragment.adapter.provider
                // The provider is cleared and left with no language before the fragment reapplies
                // with null, so nothing from the closed translation stays in the adapter's
                // provider.
                translator.clear()
                translator.setLanguage(null)
                fragment.applyTranslation(null)
            }

            else -> {
                val view = target as SearchResultsArticlesView
                // The view model is held through a reference that may already be empty, and then
                // the pending search is not flushed.
                view.viewModelRef.get()?.flushPendingArticleSearch()
            }
        }
    }
}
