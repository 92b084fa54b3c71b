package app.ads2;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * The remote listener of a mediation ad load.
 */
public interface MediationListener {

    void onLoadFailed(Bundle error) throws RemoteException;

    void onLoadFailedWithMessage(int code, String message) throws RemoteException;

    void onLoadFailedWithCode(int code) throws RemoteException;
}
