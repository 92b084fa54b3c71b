/*
 * Forwards every click on the local store tab to the tab bar's navigator, passing the stored
 * router, which may be null.
 */
package app.navigation

import android.view.View
import com.evsanor.pressreader.android.core.RouterFragment

class LocalStoreClickListener(
    private val tabBar: NavBarBuilder,
    private val fragment: RouterFragment?,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        this.tabBar.navigation.openLocalStore(fragment)
    }
}
