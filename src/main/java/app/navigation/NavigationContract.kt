package app.navigation

import android.content.Intent
import com.evsanor.pressreader.android.core.RouterFragment

/**
 * What the activity hosting the app's screens offers them: its two routers, closing, and handing
 * on activity results. Also names the tabs of the navigation bar.
 */
interface NavigationContract {

    fun getMainRouter(): RouterFragment?

    fun getDialogRouter(): RouterFragment?

    fun close()

    fun deliverActivityResult(requestCode: Int, resultCode: Int, intent: Intent?)

    enum class TabId {
        HOME,
        LOCAL_STORE,
        MY_LIBRARY,
        BOOKMARKS,
        BOOKMARKS_ANON,
        ACCOUNTS,
        ACCOUNTS_TABLET,
        SETTINGS,
        SIGNIN,
        BLOG,
        HOTSPOT_MAP,
        WEBVIEW,
        MORE,
        EXIT
    }

    /**
     * Gives the label shown under a tab.
     */
    interface TabLabelProvider {
        fun tabLabel(name: TabId): String
    }

    /** The router the reader is in now: the dialog router while it shows screens, else the main one. */
    fun currentRouterFragment(): RouterFragment? =
        getDialogRouter()?.takeIf { it.isOpened() } ?: getMainRouter()
}
