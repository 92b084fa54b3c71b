// Stand-in for com.google.firebase.analytics.FirebaseAnalytics of Firebase Analytics. The served
// library (firebase-analytics 24) does not run on the JVM under Robolectric: its measurement
// service fails the JVM's bytecode verifier on its own thread. Written from its callers (App,
// app/analytics/AnalyticsTracker2.kt, app/di4/AppContainer.kt): one instance per app that writes
// each event, the user id and user properties to the log. Nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    @NonNull
    public static synchronized FirebaseAnalytics getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        Log.i(TAG, "event " + name + (params == null ? "" : " " + params));
    }

    public void setUserId(@Nullable String id) {
        Log.i(TAG, "user id " + id);
    }

    public void setUserProperty(@NonNull String name, @Nullable String value) {
        Log.i(TAG, "user property " + name + "=" + value);
    }

    public static class Event {
        public static final String LOGIN = "login";
    }
}
