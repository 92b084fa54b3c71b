// Stand-in for com.google.android.gms.analytics.HitBuilders of the Google Analytics SDK
// (play-services-analytics), which is not served here. Written from its one caller
// (app/analytics/AnalyticsTracker3.kt): builders that collect a hit's values into a map.
package com.google.android.gms.analytics;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> values = new HashMap<>();

        @SuppressWarnings("unchecked")
        @NonNull
        public final T set(@NonNull String key, String value) {
            values.put(key, value);
            return (T) this;
        }

        @NonNull
        public T setCustomDimension(int index, String dimension) {
            return set("&cd" + index, dimension);
        }

        @NonNull
        public Map<String, String> build() {
            return new HashMap<>(values);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
        }
    }
}
