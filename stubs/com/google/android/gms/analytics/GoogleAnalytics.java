// Stand-in for com.google.android.gms.analytics.GoogleAnalytics of the Google Analytics SDK
// (play-services-analytics), which is not served here. Written from its one caller
// (app/analytics/AnalyticsTracker3.kt): one shared instance that makes trackers. Nothing is sent.
package com.google.android.gms.analytics;

import android.content.Context;

import androidx.annotation.NonNull;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    @NonNull
    public static synchronized GoogleAnalytics getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    @NonNull
    public synchronized Tracker newTracker(@NonNull String trackingId) {
        return new Tracker(trackingId);
    }
}
