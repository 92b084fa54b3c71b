/*
 * Holds shared static helpers: an Rx consumer that logs errors, a one-call boolean preference
 * write and a hash-combining step.
 */
package app.click;

import android.content.SharedPreferences;

import io.reactivex.functions.Consumer;
import logging.Logger;

public final class PrefsHelper implements Consumer {

    public static final PrefsHelper instance = new PrefsHelper();
    public static final PrefsHelper INSTANCE = instance;

    public PrefsHelper() {
    }

    @Override
    public void accept(Object object) {

        Logger.error((Throwable) object);
    }

    public static void putBooleanPref(final SharedPreferences preferences, String key, boolean value) {

        // apply() writes the change asynchronously and reports no failure to the caller.
        preferences.edit().putBoolean(key, value).apply();
    }

    public static int combineHash(final boolean value, int seed, final int multiplier) {

        // Example: true hashes to 1231, so seed 0 and multiplier 31 give 38161.
        return (Boolean.hashCode(value) + seed) * multiplier;
    }

}
