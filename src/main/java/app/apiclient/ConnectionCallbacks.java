package app.apiclient;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

/**
 * What a client reports about its connection: connected (with the bundle the service sent, if
 * any), suspended (with the cause), or failed.
 */
public interface ConnectionCallbacks {

    void onConnected(@Nullable Bundle bundle);

    void onConnectionSuspended(int cause);

    void onConnectionFailed(@NonNull ConnectionResult connectionResult);
}
