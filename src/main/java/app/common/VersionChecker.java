package app.common;

import android.text.TextUtils;

import analytics.CompositeAnalyticsTracker;
import app.factory2.AppSettings;
import core.Injector;

/**
 * Singleton that resets stored version state when the installed version differs from the one
 * recorded.
 */
public final class VersionChecker {
    public static volatile VersionChecker instance;

    public int installBuild;
    public long installTime;

    public AppSettings settings;

    public CompositeAnalyticsTracker preferences;

    /** Activities between onStart and onStop; the session runs while it is above zero. */
    public int startedCount;

    /** When the current session began (the first activity started), in milliseconds. */
    public long sessionStartTime;

    /** Told once, at the app's first start after install. */
    public FirstRunListener firstRunListener = () -> installTime = System.currentTimeMillis();

    public interface FirstRunListener {
        void onFirstRun();
    }

    public VersionChecker() {
        Injector.component.injectPaywall(this);
        // The record is split on "|" and only its first field is compared; a missing or empty
        // record also resets the state.
        String record = settings.preferences.getString("current_version_installed_time", null);

        if (!TextUtils.isEmpty(record)) {
            String[] parts = record.split("\\|");
            String version = settings.appInfo.version;

            if (!version.equals(parts[0])) {
                settings.resetVersionState();
            }
        } else {
            settings.resetVersionState();
        }

    }

    /**
     * Double-checked creation; instance is volatile, so another thread sees the field set only
     * after construction finishes.
     */
    public static VersionChecker getInstance() {
        if (instance == null) {
            synchronized (VersionChecker.class) {
                if (instance == null) {
                    instance = new VersionChecker();
                }
            }
        }

        return instance;
    }
}
