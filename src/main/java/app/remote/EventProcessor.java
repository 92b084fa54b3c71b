package app.remote;

import com.google.android.gms.measurement.internal.zzba;

/**
 * Handles logged events on the service's worker; checkReady fails when it is called before the
 * processor is set up.
 */
public interface EventProcessor {

    void checkReady();

    void process(zzba event, String origin);
}
