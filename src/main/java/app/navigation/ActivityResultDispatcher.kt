package app.navigation

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Hands activity results that arrive outside onActivityResult (a sign-in link coming back as a new
 * intent, ...) to the navigation activity on screen: the last resumed [NavigationContract].
 */
class ActivityResultDispatcher(application: Application) : Application.ActivityLifecycleCallbacks {

    private var current: WeakReference<NavigationContract>? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    /** Returns false when no navigation activity is on screen to take the result. */
    fun dispatch(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        val target = current?.get() ?: return false
        target.deliverActivityResult(requestCode, resultCode, intent)
        return true
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is NavigationContract) {
            current = WeakReference(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (current?.get() === activity) {
            current = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
