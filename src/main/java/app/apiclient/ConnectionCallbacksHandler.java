/*
 * Receives connection events from the primary client of a ConnectionState and records them under
 * that state's lock. Connect and failure results go into primaryResult, and
 * ConnectionState.updateState then decides what follows. Suspension is coordinated with the
 * secondary client through the shared suspending flag, so the owner's callbacks hear of it only
 * once.
 */
package app.apiclient;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionCallbacksHandler implements ConnectionCallbacks {
    public final ConnectionState owner;

    public ConnectionCallbacksHandler(ConnectionState connectionState) {
        this.owner = connectionState;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        this.owner.lock.lock();
        try {
            // Connection bundles are merged: the first non-null bundle is kept as is, later ones
            // are copied into it with putAll, and a null bundle adds nothing.
            Bundle bundle2 = this.owner.primaryBundle;
            if (bundle2 == null) {
                this.owner.primaryBundle = bundle;
            } else if (bundle != null) {
                bundle2.putAll(bundle);
            }
            final ConnectionState connectionState = this.owner;
            ConnectionResult connectionResult = ConnectionResult.RESULT_SUCCESS;
            connectionState.primaryResult = connectionResult;
            ConnectionState.updateState(this.owner);
        } finally {
            this.owner.lock.unlock();
        }
    }

    @Override
    public final void onConnectionSuspended(int i) {
        this.owner.lock.lock();
        try {
            final ConnectionState connectionState = this.owner;
            // z is true only when no suspension is already underway and the secondary has
            // connected successfully. In that case the secondary is suspended first, and its own
            // callback completes the suspension.
            boolean z = false;
            if (!connectionState.suspending) {
                ConnectionResult connectionResult = this.owner.secondaryResult;
                if (!(connectionResult == null || !connectionResult.isSuccess())) {
                    z = true;
                }
            }
            if (z) {
                this.owner.suspending = true;
                this.owner.secondaryClient.suspend(i);
                return;
            }
            // Otherwise the suspension is reported once to the owner's callbacks, and both results
            // are cleared so that a later connect starts with no stale result.
            this.owner.suspending = false;
            this.owner.callbacks.onConnectionSuspended(i);
            this.owner.secondaryResult = null;
            this.owner.primaryResult = null;
        } finally {
            this.owner.lock.unlock();
        }
    }

    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        this.owner.lock.lock();
        try {
            final ConnectionState connectionState = this.owner;
            connectionState.primaryResult = connectionResult;
            ConnectionState.updateState(this.owner);
        } finally {
            this.owner.lock.unlock();
        }
    }
}
