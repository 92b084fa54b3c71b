/*
 * Decides whether the navigation bar is shown and fills it with tabs. When a NavBarConfiguration
 * exists, each configured item is matched by its type name against the IconResolver's menu items,
 * and the item's own title and icon may override the match's defaults. Without a configuration, a
 * fixed set of tabs is chosen from AppConfiguration flags. Each tab gets a click listener that
 * holds the router and either this builder or the matched and configured item. Tab labels come
 * from one shared DefaultTabLabelProvider.
 */
package app.navigation

import android.content.Context
import android.view.ViewGroup
import com.evsanor.camdennews.android.R
import com.evsanor.camdennews.android.R.id as ViewIds
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.publications.model.NavBarConfiguration
import app.factory2.AppConfiguration
import routing.NavigationContract
import app.navigation.NavigationContract.TabId
import strings.stripAndroidPrefix

/**
 * Navigation bar built from the [NavBarConfiguration] items when they exist,
 * otherwise from the [AppConfiguration] flags.
 */
open class NavBarBuilder(
    private val appConfiguration: AppConfiguration,
    val navigation: AppNavigator,
) : NavigationContract() {
    private val tabs = DefaultTabLabelProvider()
    /**
     * Built from the navigator. Its menuItems map, keyed by type name, supplies the default id,
     * tab id, title and icon for each configured item.
     */
    private val iconResolver = IconResolver(navigation)

    override val shouldShowNavBar: Boolean
        get() {
            val homeScreen = appConfiguration.appInfo
            // False only when the old feed is preferred and all six home-page flags are off. For
            // example, old feed preferred with only savedMainScreenEnabled on still shows the bar.
            return !homeScreen.isOldFeedPreferred || appConfiguration.homePage.run {
                    exitMainScreenEnabled ||
                            catalogMainScreenEnabled ||
                            savedMainScreenEnabled ||
                            archiveMainScreenEnabled ||
                            profilePage ||
                            ravHome }
        }

    override fun populateNavBar(
        router: RouterFragment?,
        context: Context,
        navigationBar: ViewGroup
    ) {
        if (NavBarConfiguration.isConfigExists()) {
            // A null item list adds no tabs. Items whose type is null, or has no entry in
            // menuItems, are skipped.
            NavBarConfiguration.getNavBarItems()?.forEach { item ->
                item.type
                    ?.let { iconResolver.menuItems[it.name] }
                    ?.let { match ->
                        // Items without a tab id are skipped
                        val tabId = match.navButtonName ?: return@forEach
                        // A configured title is a string resource name: its prefix is stripped and
                        // the name is looked up in the app package. The match's title is used only
                        // when item.title is null.
                        val title = item.title
                            ?.let { context.resources.getIdentifier(it.stripAndroidPrefix(), "string", context.packageName) }
                            ?: match.title
                        // A configured icon name is passed to the resolver. The match's icon is
                        // used when the name is null or the resolver returns null.
                        val icon = item.icon
                            ?.let { iconResolver.resolve(context, it) }
                            ?: match.icon

                        addTab(
                            match.menuId,
                            tabId,
                            context,
                            navigationBar,
                            title = title,
                            iconNormal = icon.menuIcon,
                            iconSelected = icon.navBarIcon,
                            listener = TabClickListener(match, router, item),
                        )
                    }
            }
        } else {
            // Without a configuration, tabs are added in a fixed order: exit, home, local store,
            // my library, more. Exit appears only when the old feed is preferred and exit is
            // enabled.
            if (appConfiguration.appInfo.isOldFeedPreferred && appConfiguration.homePage.exitMainScreenEnabled) {
                addTab(
                    ViewIds.tab_exit,
                    TabId.EXIT,
                    context,
                    navigationBar,
                    R.string.sdk_exit_button_text,
                    R.drawable.ic_m_sdk_exit,
                    R.drawable.ic_m_sdk_exit,
                    ExitClickListener,
                )
            }

            // Home, My Library and More always appear when the old feed is not preferred; with the
            // old feed, each needs its own flag. For example, old feed preferred with only
            // archiveMainScreenEnabled on gives just My Library, plus Local Store when the new
            // catalog is active.
            if (!appConfiguration.appInfo.isOldFeedPreferred || appConfiguration.homePage.catalogMainScreenEnabled) {
                addTab(
                    ViewIds.tab_home,
                    TabId.HOME,
                    context,
                    navigationBar,
                    R.string.navigation_home,
                    R.drawable.ic_home,
                    R.drawable.ic_home_filled,
                    HomeClickListener(this@NavBarBuilder, router),
                )
            }

            // Local Store depends only on the new catalog being active, whatever the feed layout.
            if (appConfiguration.isNewCatalogActive) {
                addTab(
                    ViewIds.tab_local_store,
                    TabId.LOCAL_STORE,
                    context,
                    navigationBar,
                    R.string.catalog_title,
                    R.drawable.ic_search,
                    R.drawable.ic_search,
                    LocalStoreClickListener(this@NavBarBuilder, router),
                )
            }

            if (!appConfiguration.appInfo.isOldFeedPreferred || appConfiguration.homePage.archiveMainScreenEnabled) {
                addTab(
                    ViewIds.tab_my_library,
                    TabId.MY_LIBRARY,
                    context,
                    navigationBar,
                    R.string.navigation_my_library,
                    R.drawable.ic_mylibrary,
                    R.drawable.ic_mylibrary_filled,
                    MyLibraryClickListener(this@NavBarBuilder, router),
                )
            }

            // With the old feed, either profilePage or ravHome is enough to keep More.
            if (!appConfiguration.appInfo.isOldFeedPreferred || appConfiguration.homePage.profilePage || appConfiguration.homePage.ravHome) {
                addTab(
                    ViewIds.tab_more,
                    TabId.MORE,
                    context,
                    navigationBar,
                    R.string.navigation_more,
                    R.drawable.ic_more,
                    R.drawable.ic_more,
                    MoreClickListener(this@NavBarBuilder, router),
                )
            }
        }
    }

    /**
     * Every read returns the same provider instance.
     */
    override val tabProvider: app.navigation.NavigationContract.TabLabelProvider get() = tabs
}
