/*
 * Fills the oem navigation bar with four tabs in a fixed order: local store, home, my library and
 * more. Each addTab call gets a view id, a TabId, a label string, two icons and a click listener.
 * The listener holds this builder and the router, so clicks reach the navigator through the
 * builder. Tab labels come from one shared OemTabLabelProvider, exposed through both provider
 * properties.
 */
package app.navigation

import android.content.Context
import android.view.ViewGroup
import app.factory2.AppConfiguration
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import app.navigation.NavigationContract.TabId
import app.navigation.NavigationContract.TabLabelProvider

class OemNavBarBuilder(configuration: AppConfiguration, navigation: AppNavigator) : NavBarBuilder(configuration, navigation) {

    private val tabLabels = OemTabLabelProvider()

    override fun populateNavBar(router: RouterFragment?, context: Context, navigationBar: ViewGroup) {
        addTab(
            R.id.tab_local_store,
            TabId.LOCAL_STORE,
            context,
            navigationBar,
            R.string.catalog_title, R.drawable.ic_home, R.drawable.ic_home_filled,
            LocalStoreClickListener(this, router)
        )

        addTab(
            R.id.tab_home,
            TabId.HOME,
            context,
            navigationBar,
            R.string.navigation_home, R.drawable.ic_outline_star_border_24, R.drawable.ic_baseline_star_24,
            HomeClickListener(this, router)
        )

        addTab(
            R.id.tab_my_library,
            TabId.MY_LIBRARY,
            context,
            navigationBar,
            R.string.navigation_my_library, R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled,
            MyLibraryClickListener(this, router)
        )

        // The same drawable is passed in both icon slots, so the More tab's two icons are
        // identical.
        addTab(
            R.id.tab_more,
            TabId.MORE,
            context,
            navigationBar,
            R.string.navigation_more, R.drawable.ic_more,
            R.drawable.ic_more,
            MoreClickListener(this, router)
        )
    }

    /**
     * Both properties return the same instance; labelProvider narrows its type to
     * OemTabLabelProvider.
     */
    override val tabProvider: TabLabelProvider
        get() = tabLabels

    override val labelProvider: OemTabLabelProvider
        get() = tabLabels
}
