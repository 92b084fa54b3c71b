package app.navigation

import android.view.View
import com.evsanor.pressreader.android.core.RouterFragment

/**
 * Bound to the Home tab: opens home in the router captured when the bar was built.
 */
class HomeClickListener(
    private val tabBar: NavBarBuilder,
    private val fragment: RouterFragment?,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        tabBar.navigation.openFragment(fragment)
    }
}
