package navigation

import androidx.fragment.app.Fragment

/**
 * Screen views for the analytics trackers.
 */
interface Analytics {

    /** The screens whose views are tracked. */
    enum class Screen {
        MY_LIBRARY
    }

    fun trackScreen(fragment: Fragment, screen: Screen)
}
