/*
 * Declares calls only. Eleven of its fifteen methods take the zzt app they act for as the last
 * argument, while the two that take an appId string name the app by text instead.
 */
package app.remote;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzba;
import com.google.android.gms.measurement.internal.zzok;
import com.google.android.gms.measurement.internal.zzt;

import java.util.List;

/**
 * The calls the app makes on the measurement service: events, user properties, conditional user
 * properties, and the app's data there.
 */
public interface MeasurementService {

    void logEvent(zzba event, zzt app);

    void storeUserAttribute(zzok attribute, zzt app);

    void storeDefaultParams(Bundle bundle, zzt app);

    void initializeForApp(zzt app);

    /**
     * Runs the same query as getUserPropertiesFor but names the app by appId rather than by zzt,
     * and both return a raw List.
     */
    List getUserProperties(String appId, String origin, String name, boolean includeAll);

    List getUserPropertiesFor(String origin, String name, boolean includeAll, zzt app);

    void setConditionalUserProperty(zzah property, zzt app);

    List getConditionalUserProperties(String appId, String origin, String name);

    List getConditionalUserPropertiesFor(String origin, String name, zzt app);

    /**
     * Takes neither an app nor an event object, only a timestamp and strings.
     */
    void logTimestampedEvent(long timestamp, String name, String origin, String extra);

    String getAppInstanceId(zzt app);

    byte[] processEventBytes(zzba event, String origin);

    void clearStoredData(zzt app);

    void resetAnalyticsData(zzt app);

    void startSession(zzt app);
}
