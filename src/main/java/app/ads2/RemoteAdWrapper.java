/*
 * Wraps a remote interstitial ad manager behind the InterstitialAdBase API. The constructor asks
 * an InterstitialManagerTask for the manager once. Every later call forwards to that manager, does
 * nothing when it is null, and turns a RemoteException into a warning log.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.internal.client.zzq;

public final class RemoteAdWrapper extends adformat.InterstitialAdBase {
    
    public final Context context;
    
    public final adclient.RequestParcelFactory adSize;
    
    public final adclient.RemoteAdManager remoteAd;
    
    public RemoteAdWrapper(final Context context, final String adUnitId) {
        super();
        MediationAdapterCreator options = new MediationAdapterCreator();
        adclient.RemoteAdManager adImpl = null;
        this.context = context;
        this.adSize = adclient.RequestParcelFactory.INSTANCE;
        adclient.AdManagerFactory factory = adclient.ClientApi.instance.factory;
        zzq adSize = new zzq();
        // create(context, false) may yield null; remoteAd then stays null and the wrapper never
        // reaches a remote object.
        adclient.RemoteAdManager newAdLoader = (adclient.RemoteAdManager) new adclient.InterstitialManagerTask(factory, context, adSize, adUnitId, options).create(context, false);
        if (newAdLoader != null) {
            adImpl = newAdLoader;
        }
        this.remoteAd = adImpl;
    }

    @Override
    @NonNull
    public final adcore.AdResponseInfo getResponseInfo() {
        // With no manager or a failed remote call, info stays null, but a response info wrapping
        // null is still returned, never null itself.
        adclient.RemoteResponseInfo info = null;
        try {
            final adclient.RemoteAdManager adImpl = this.remoteAd;
            if (adImpl != null) {
                info = adImpl.getResponseInfo();
            }
        } catch (RemoteException e) {
            adlog.AdLog.warn("#007 Could not call remote method.", e);
        }
        adcore.AdResponseInfo responseInfo = new adcore.AdResponseInfo(info);
        return responseInfo;
    }

    public final void load(final adclient.AdRequestData adRequest, final adcore.LoadCallback callback) {
        try {
            final adclient.RemoteAdManager adImpl = this.remoteAd;
            if (adImpl != null) {
                // The request data is turned into a parcel using the loading context, and the
                // callback is wrapped together with this wrapper; when remoteAd is null no load
                // starts and callback is never invoked.
                adImpl.loadAd(this.adSize.toParcel(context, adRequest), new adclient.LoadCallbackAdapter(callback, this));
            }
        } catch (RemoteException e) {
            adlog.AdLog.warn("#007 Could not call remote method.", e);
            // Only load reports a RemoteException back to its caller, as a LoadError with code 0;
            // the other methods just log it.
            callback.onFailed(new adcore.LoadError(0, "Internal Error.", "", null, null));
        }
    }

    @Override
    public final void setFullScreenContentCallback(final adscreen.FullScreenCallback callback) {
        try {
            final adclient.RemoteAdManager adImpl = this.remoteAd;
            if (adImpl != null) {
                // The callback reaches the remote side wrapped in a FullScreenCallbackAdapter.
                adImpl.setFullScreenContentCallback(new adclient.FullScreenCallbackAdapter(callback));
            }
        } catch (RemoteException e) {
            adlog.AdLog.warn("#007 Could not call remote method.", e);
        }
    }

    @Override
    public final void setImmersiveMode(final boolean immersiveModeEnabled) {
        try {
            final adclient.RemoteAdManager adImpl = this.remoteAd;
            if (adImpl != null) {
                adImpl.setImmersiveMode(immersiveModeEnabled);
            }
        } catch (RemoteException e) {
            adlog.AdLog.warn("#007 Could not call remote method.", e);
        }
    }

    @Override
    public final void show(@NonNull final Activity activity) {
        // A null activity is only logged; it is still wrapped and sent on.
        if (activity == null) {
            adlog.AdLog.info("The activity for show is null, will proceed with show using the context provided when loading the ad.");
        }
        try {
            final adclient.RemoteAdManager adImpl = this.remoteAd;
            if (adImpl != null) {
                adImpl.show(new wrapping.WrappedObject<>(activity));
            }
        } catch (RemoteException e) {
            adlog.AdLog.warn("#007 Could not call remote method.", e);
        }
    }
}
