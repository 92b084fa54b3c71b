/*
 * Gives each navigation tab id the fixed English text shown under its tab, written as string
 * literals.
 */
package app.navigation

import app.navigation.NavigationContract.TabId
import app.navigation.NavigationContract.TabLabelProvider

/**
 * The tab names of the standard navigation bar.
 */
class DefaultTabLabelProvider : TabLabelProvider {

    /**
     * The when has no else branch, so a new TabId value won't compile until it gets a label here.
     */
    override fun tabLabel(name: TabId): String =
        when (name) {
            TabId.HOME -> "Home"
            TabId.LOCAL_STORE -> "Catalog"
            TabId.MY_LIBRARY -> "My Library"
            TabId.BOOKMARKS -> "Bookmarks"
            // BOOKMARKS_ANON shows the same label as BOOKMARKS, and ACCOUNTS_TABLET the same as
            // ACCOUNTS, so each pair reads alike in the bar.
            TabId.BOOKMARKS_ANON -> "Bookmarks"
            TabId.ACCOUNTS -> "Accounts"
            TabId.ACCOUNTS_TABLET -> "Accounts"
            TabId.SETTINGS -> "Settings"
            TabId.SIGNIN -> "Sign in"
            TabId.BLOG -> "Blog"
            TabId.HOTSPOT_MAP -> "Hotspot Map"
            TabId.WEBVIEW -> "WebView"
            TabId.MORE -> "More"
            TabId.EXIT -> "Exit"
        }
}
