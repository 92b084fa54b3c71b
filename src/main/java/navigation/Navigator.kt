package navigation

import android.os.Bundle
import com.evsanor.pressreader.android.core.RouterFragment

/**
 * Opens the app's dialog screens in a router.
 */
interface Navigator {

    /**
     * Shows the dialog screen the arguments describe (e.g. "is_long" for the long text) on top of
     * the router.
     */
    fun showDialog(router: RouterFragment?, args: Bundle)
}
