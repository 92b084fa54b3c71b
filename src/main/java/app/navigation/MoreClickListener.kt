/*
 * Each click opens settings through the tab bar's navigator, using the router captured when the
 * listener was built.
 */
package app.navigation

import android.view.View
import com.evsanor.pressreader.android.core.RouterFragment

class MoreClickListener(
    private val tabBar: NavBarBuilder,
    private val fragment: RouterFragment?,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        tabBar.navigation.openSettings(fragment)
    }
}
