/*
 * Reports a mediation load failure: onFailure logs the adapter's class name with the error's code,
 * message and domain, then tells loadCallback about the failure in three forms.
 */
package app.ads2;

import android.os.RemoteException;

public final class MediationLoadCallback implements admediation.MediationCallback {
    public final MediationAdapterHolder adapter;
    public final MediationListener loadCallback;
    public MediationLoadCallback(MediationAdapterHolder holder, MediationListener listener) {
        this.adapter = holder;
        this.loadCallback = listener;
    }

    @Override
    public final void onFailure(adcore.AdFailure error) {
        try {
            String message =
                    adapter.mediationAdapter.getClass().getCanonicalName() +
                    "failed to load mediation ad: ErrorCode = " +
                    error.code +
                    ". ErrorMessage = " +
                    error.message +
                    ". ErrorDomain = " +
                    error.domain;
            adlog.AdLog.debug(message);
            // The three listener calls run in this order; a RemoteException from any of them skips
            // the rest and is only logged.
            loadCallback.onLoadFailed(error.toParcel());
            loadCallback.onLoadFailedWithMessage(error.code, error.message);
            loadCallback.onLoadFailedWithCode(error.code);
        } catch (RemoteException e) {
            adlog.AdLog.error("", e);
        }
    }
}
