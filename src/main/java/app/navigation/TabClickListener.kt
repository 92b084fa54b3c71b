package app.navigation

import android.view.View
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.publications.model.NavBarConfiguration

/**
 * Bound to a configured tab: a tap opens the tab's screen in the router captured when the bar was
 * built.
 */
class TabClickListener(
    private val menuItem: NavMenuItem,
    private val router: RouterFragment?,
    private val item: NavBarConfiguration.Item,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        menuItem.action(router, item)
    }
}
