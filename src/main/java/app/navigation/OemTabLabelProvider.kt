/*
 * Maps each TabId to a fixed English label. The when has no else branch, so adding a TabId
 * constant will not compile until it gets a label here. Several ids share a label, MY_LIBRARY
 * reads Downloaded and LOCAL_STORE reads Browse.
 */
package app.navigation

import app.navigation.NavigationContract.TabId
import app.navigation.NavigationContract.TabLabelProvider

/**
 * Defines tab labels for the oem app.
 */
class OemTabLabelProvider : TabLabelProvider {

    override fun tabLabel(name: TabId): String =
        when (name) {
            TabId.HOME -> "Home"
            TabId.BOOKMARKS -> "Bookmarks"
            TabId.BOOKMARKS_ANON -> "Bookmarks"
            TabId.EXIT -> "Exit"
            TabId.HOTSPOT_MAP -> "Hotspot Map"
            TabId.ACCOUNTS -> "Accounts"
            TabId.ACCOUNTS_TABLET -> "Accounts"
            TabId.SETTINGS -> "Settings"
            TabId.MY_LIBRARY -> "Downloaded"
            TabId.MORE -> "More"
            TabId.BLOG -> "Blog"
            TabId.SIGNIN -> "Sign in"
            TabId.WEBVIEW -> "WebView"
            TabId.LOCAL_STORE -> "Browse"
        }
}
