/*
 * Receives connection events from the secondary client of a ConnectionState and, while holding its
 * lock, stores them in secondaryResult before ConnectionState.updateState runs.
 */
package app.apiclient;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

public final class SecondaryConnectionCallbacks implements ConnectionCallbacks {
    public final ConnectionState owner;

    public SecondaryConnectionCallbacks(ConnectionState connectionState) {
        this.owner = connectionState;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        this.owner.lock.lock();
        try {
            final ConnectionState connectionState = this.owner;
            connectionState.secondaryResult = ConnectionResult.RESULT_SUCCESS;
            ConnectionState.updateState(this.owner);
        } finally {
            this.owner.lock.unlock();
        }
    }

    @Override
    public final void onConnectionSuspended(int i) {
        this.owner.lock.lock();
        try {
            // If suspending is set, the primary began this suspension and is waiting on this
            // callback. The suspension is therefore reported to the owner once, and both results
            // are cleared.
            if (this.owner.suspending) {
                this.owner.suspending = false;
                this.owner.callbacks.onConnectionSuspended(i);
                this.owner.secondaryResult = null;
                this.owner.primaryResult = null;
                return;
            }
            // Otherwise the secondary dropped first, so the suspension is marked and the primary
            // is suspended. The primary's callback then sees suspending set, clears it and reports
            // the suspension.
            this.owner.suspending = true;
            this.owner.primaryClient.suspend(i);
        } finally {
            this.owner.lock.unlock();
        }
    }

    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        this.owner.lock.lock();
        try {
            final ConnectionState connectionState = this.owner;
            connectionState.secondaryResult = connectionResult;
            ConnectionState.updateState(this.owner);
        } finally {
            this.owner.lock.unlock();
        }
    }
}
