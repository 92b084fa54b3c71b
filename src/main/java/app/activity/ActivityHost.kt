package app.activity

import android.app.Activity
import com.evsanor.pressreader.android.core.RouterFragment

/**
 * An activity that hosts the app's root router; views and listeners reach the activity and its
 * root router through it without knowing the concrete activity class.
 */
interface ActivityHost {

    fun getHostActivity(): Activity

    fun getRootRouterFragment(): RouterFragment?
}
