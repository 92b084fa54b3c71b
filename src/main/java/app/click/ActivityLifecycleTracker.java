/*
 * Watches lifecycle events for every activity in the application on behalf of one reader activity.
 * Each resume stores the resumed activity's class in the static BaseReaderActivity.activityClass.
 * When the owning activity itself is destroyed, the tracker unregisters itself, so one tracker
 * lives exactly as long as its owner.
 */
package app.click;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public final BaseReaderActivity owner;

    public ActivityLifecycleTracker(BaseReaderActivity owner) {

        this.owner = owner;
    }

    @Override
    public final void onActivityCreated(final Activity activity, final Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(final Activity activity) {

        final Application application;

        // This is a reference comparison, so only the owner's destruction ends the registration;
        // other activities being destroyed are ignored.
        if (activity == owner) {
            application = owner.getApplication();
            application.unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public final void onActivityPaused(final Activity activity) {
    }

    @Override
    public final void onActivityResumed(final Activity activity) {

        BaseReaderActivity.activityClass = activity.getClass();
    }

    @Override
    public final void onActivitySaveInstanceState(final Activity activity, final Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(final Activity activity) {
    }

    @Override
    public final void onActivityStopped(final Activity activity) {
    }
}
