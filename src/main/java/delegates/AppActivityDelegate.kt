package delegates

import activities.ActivityDelegate
import android.app.Activity

/**
 * The app's [ActivityDelegate], made for one activity.
 */
class AppActivityDelegate(val activity: Activity) : ActivityDelegate
