package navigation

import android.os.Bundle

/**
 * A screen to navigate to: its route name (as "DESTINATION_SCREEN_HOME") and the arguments it opens
 * with.
 */
data class Destination(val route: String, val args: Bundle? = null)
