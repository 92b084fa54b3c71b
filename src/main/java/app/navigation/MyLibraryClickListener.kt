package app.navigation

import android.view.View
import com.evsanor.pressreader.android.core.RouterFragment

/**
 * Bound to the library tab (Downloaded): opens the downloaded issues in the router captured when
 * the bar was built.
 */
class MyLibraryClickListener(
    private val tabBar: NavBarBuilder,
    private val fragment: RouterFragment?,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        tabBar.navigation.openLibrary(fragment)
    }
}
