package app.navigation

import android.content.Context
import android.os.Bundle
import app.navigation.NavigationContract.TabId
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.publications.model.MenuItemType
import com.evsanor.pressreader.android.publications.model.NavBarConfiguration

/**
 * A screen a configured tab can open: the tab button's view id and tab, its default title and
 * icons, and what a tap opens in the router.
 */
class NavMenuItem(
    val menuId: Int,
    val navButtonName: TabId?,
    val title: Int,
    val icon: MenuIcon,
    val action: (RouterFragment?, NavBarConfiguration.Item) -> Unit,
)

/**
 * The menu entries configured tabs are matched with (by [MenuItemType] name), and the icons of the
 * icon names a configuration may give.
 */
class IconResolver(private val navigation: AppNavigator) {

    val menuItems: Map<String, NavMenuItem> = mapOf(
        MenuItemType.HOME.name to NavMenuItem(
            R.id.tab_home, TabId.HOME, R.string.navigation_home,
            MenuIcon(R.drawable.ic_home, R.drawable.ic_home_filled)
        ) { router, _ -> navigation.openFragment(router) },
        MenuItemType.CATALOG.name to NavMenuItem(
            R.id.tab_local_store, TabId.LOCAL_STORE, R.string.catalog_title,
            MenuIcon(R.drawable.ic_search, R.drawable.ic_search)
        ) { router, _ -> navigation.openLocalStore(router) },
        MenuItemType.LIBRARY.name to NavMenuItem(
            R.id.tab_my_library, TabId.MY_LIBRARY, R.string.navigation_my_library,
            MenuIcon(R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled)
        ) { router, _ -> navigation.openLibrary(router) },
        MenuItemType.BOOKMARKS.name to NavMenuItem(
            R.id.tab_bookmarks, TabId.BOOKMARKS, R.string.navigation_bookmarks,
            MenuIcon(R.drawable.ic_bookmark, R.drawable.ic_bookmark_filled)
        ) { router, _ -> router?.add(navigation.fragmentFactory.createBookmarksFragment(null)) },
        MenuItemType.SETTINGS.name to NavMenuItem(
            R.id.tab_settings, TabId.SETTINGS, R.string.main_settings,
            MenuIcon(R.drawable.ic_settings_black_24dp, R.drawable.ic_settings_black_24dp)
        ) { router, _ -> navigation.openSettings(router) },
        MenuItemType.WEBVIEW.name to NavMenuItem(
            R.id.tab_webview, TabId.WEBVIEW, R.string.navigation_webview,
            MenuIcon(R.drawable.ic_more, R.drawable.ic_more)
        ) { router, item ->
            navigation.showWebViewer(router, Bundle().apply { putString("WEB_URL", item.url) })
        },
        MenuItemType.MORE.name to NavMenuItem(
            R.id.tab_more, TabId.MORE, R.string.navigation_more,
            MenuIcon(R.drawable.ic_more, R.drawable.ic_more)
        ) { router, _ -> navigation.openSettings(router) },
    )

    /**
     * The icons of an icon name (a MenuIconAlias value such as "home"): the drawables ic_<name>
     * and, for the selected tab, ic_<name>_filled when there is one; null without an ic_<name>.
     */
    fun resolve(context: Context, iconName: String): MenuIcon? {
        val resources = context.resources
        val name = "ic_" + iconName.replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").lowercase()
        val icon = resources.getIdentifier(name, "drawable", context.packageName)
        if (icon == 0) {
            return null
        }
        val selected = resources.getIdentifier(name + "_filled", "drawable", context.packageName)
        return MenuIcon(icon, if (selected != 0) selected else icon)
    }
}
