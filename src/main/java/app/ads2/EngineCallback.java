package app.ads2;

import com.google.android.gms.internal.ads.zzbpw;

/**
 * Receives the outcome of asking for the JavaScript engine.
 */
public interface EngineCallback {

    void onEngineError(zzbpw error);
}
