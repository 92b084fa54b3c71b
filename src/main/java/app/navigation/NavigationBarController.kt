package app.navigation

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.evsanor.pressreader.android.core.RouterFragment

/**
 * The launcher's bottom navigation bar: filled with the tabs of [builder] for the main router when
 * the configuration shows a bar, hidden otherwise.
 */
class NavigationBarController(private val builder: NavBarBuilder) {

    private var bar: ViewGroup? = null

    fun attach(router: RouterFragment?, activity: Activity, navigationBar: ViewGroup) {
        bar = navigationBar
        navigationBar.removeAllViews()
        if (builder.shouldShowNavBar) {
            builder.populateNavBar(router, activity, navigationBar)
            navigationBar.visibility = View.VISIBLE
        } else {
            navigationBar.visibility = View.GONE
        }
    }

    fun isVisible(): Boolean = bar?.visibility == View.VISIBLE
}
