/*
 * Opens the catalog through the page controller each time a touch on the view ends. It passes the
 * activity's main router and the default catalog filter.
 */
package app.localstore

import android.view.MotionEvent
import android.view.View
import app.navigation.NavigationContract as NavigationActivity
import navigation.pageController
import com.evsanor.pressreader.android.core.catalog.CatalogFilters

class PageTouchListener(
    val owner: PublicationsHubFragment
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // The cast throws if the activity is missing or is not a NavigationContract.
            owner.pageController.showCatalog(
                (owner.activity as NavigationActivity).getMainRouter(),
                false,
                CatalogFilters.defaultFilter(),
                false
            )
        }
        // Every event is consumed, so the view never handles these touches itself.
        return true
    }
}
