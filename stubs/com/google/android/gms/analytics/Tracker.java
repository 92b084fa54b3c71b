// Stand-in for com.google.android.gms.analytics.Tracker of the Google Analytics SDK
// (play-services-analytics), which is not served here. Written from its one caller
// (app/analytics/AnalyticsTracker3.kt): it keeps the values set on it and drops every hit it is
// given, since no analytics service is reached (no network).
package com.google.android.gms.analytics;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final String trackingId;
    private final Map<String, String> values = new HashMap<>();
    private boolean advertisingIdCollection;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        this.advertisingIdCollection = enabled;
    }

    public void set(@NonNull String key, String value) {
        values.put(key, value);
    }

    public void send(Map<String, String> params) {
    }
}
