package screens

import app.base.BaseFragment

/**
 * Base of the top-level screens of the main activity's tabs.
 */
open class BaseScreenFragment : BaseFragment() {

    /**
     * The reader tapped the tab of the screen that is already shown; screens scroll back to their
     * top here.
     */
    open fun onNavigateUp() {}
}
