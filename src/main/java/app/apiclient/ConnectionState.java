package app.apiclient;

import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.concurrent.locks.Lock;

/**
 * The combined connection of a primary and a secondary client that share one lock. Each client's
 * callbacks fill its result slot; once both have answered, the outcome goes to the outer callbacks.
 */
public final class ConnectionState {
    public final Lock lock;
    public final ConnectionCallbacks callbacks;
    public final ApiClientImpl primaryClient;
    public final ApiClientImpl secondaryClient;
    public Bundle primaryBundle;
    public ConnectionResult primaryResult;
    public ConnectionResult secondaryResult;
    public boolean suspending;

    public ConnectionState(Lock lock, Looper looper, ConnectionCallbacks callbacks) {
        this.lock = lock;
        this.callbacks = callbacks;
        this.primaryClient = new ApiClientImpl(lock, looper, new ConnectionCallbacksHandler(this));
        this.secondaryClient = new ApiClientImpl(lock, looper, new SecondaryConnectionCallbacks(this));
    }

    /**
     * Reports the combined outcome once both results are in: connected with the primary bundle when
     * both succeeded, else the primary client's failure, or the secondary one's when the primary
     * succeeded. Called with the lock held.
     */
    public static void updateState(ConnectionState state) {
        ConnectionResult primary = state.primaryResult;
        ConnectionResult secondary = state.secondaryResult;
        if (primary == null || secondary == null) {
            return;
        }
        if (primary.isSuccess() && secondary.isSuccess()) {
            state.callbacks.onConnected(state.primaryBundle);
        } else {
            state.callbacks.onConnectionFailed(primary.isSuccess() ? secondary : primary);
        }
    }
}
