/*
 * Sends ad messages to the Android log under the single tag Ads: debug at debug level, error with
 * its throwable.
 */
package adlog;

import android.util.Log;

/**
 * The log of the ad components.
 */
public final class AdLog {

    private static final String TAG = "Ads";

    private AdLog() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
