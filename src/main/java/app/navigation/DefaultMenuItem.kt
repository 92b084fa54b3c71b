/*
 * Describes one menu entry: an id, an optional TabId, an Int title, an icon, and a callback taking
 * a router, an optional Service, a flag and an optional string.
 */
package app.navigation

import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import app.navigation.NavigationContract.TabId

data class DefaultMenuItem(
    val id: Int,
    val navButtonName: TabId?,
    val title: Int,
    val icon: MenuIcon,
    val action: Function4<RouterFragment, Service?, Boolean, String?, Unit>,
)
