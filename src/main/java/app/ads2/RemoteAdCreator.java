/*
 * Declares a Binder interface, since it extends IInterface, for creating ads remotely. It checks
 * whether wrapped ads are ready, exposes adapters and SDK information, loads ads of several
 * formats and shows them. Each load method takes a network name, a JSON string, a request, a
 * wrapped object handle, a format-specific listener and a MediationListener.
 */
package app.ads2;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.internal.ads.zzbhk;
import com.google.android.gms.internal.ads.zzbtt;

public interface RemoteAdCreator extends IInterface {
    
    boolean canShowAd(wrapping.ObjectHandle adWrapper) ;
    
    boolean isBannerReady(wrapping.ObjectHandle adWrapper) ;
    
    boolean isRewardedReady(wrapping.ObjectHandle adWrapper) ;
    
    zzbtt getBannerAdapter() ;
    
    zzbtt getInterstitialAdapter() ;
    
    adclient.SdkInfo getSdkInfo() ;
    
    /**
     * The generic load entry, which reports through an AdLoadListener instead of a format-specific
     * listener.
     */
    void loadAdWithListener(final String networkName, final String json, final zzl request, final wrapping.ObjectHandle wrapper, final AdLoadListener listener, final MediationListener loadCallback) ;
    
    void loadAppOpenAd(final String networkName, final String json, final zzl request, final wrapping.ObjectHandle wrapper, final AppOpenLoadListener appOpenListener, final MediationListener loadCallback)  ;
    
    /**
     * loadBannerAd and loadRewardedAd both report through a RewardLoadListener.
     */
    void loadBannerAd(final String networkName, final String json, final zzl request, final wrapping.ObjectHandle wrapper, final RewardLoadListener bannerAdapter, final MediationListener loadCallback)  ;
    
    void loadInterstitialAd(final String networkName, final String json, final zzl request, final wrapping.ObjectHandle wrapper, final InterstitialLoadListener interstitialListener, final MediationListener loadCallback)  ;
    
    void loadNativeAd(final String networkName, final String json, final zzl request, final wrapping.ObjectHandle wrapper, final NativeLoadListener nativeListener, final MediationListener loadCallback, final zzq nativeAdOptions) ;
    
    /**
     * Unlike loadNativeAd, this variant reports through an InterstitialLoadListener and takes a
     * zzbhk as its last argument.
     */
    void loadNativeAdV2(final String networkName, final String json, final zzl request, final wrapping.ObjectHandle wrapper, final InterstitialLoadListener nativeListener, final MediationListener loadCallback, final zzbhk nativeAdOptions) ;
    
    void loadNativeAdWithOptions(final String networkName, final String json, final zzl request, final wrapping.ObjectHandle wrapper, final NativeLoadListener nativeListener, final MediationListener loadCallback, final zzq nativeAdOptions);
    
    void loadRewardedAd(final String networkName, final String json, final zzl request, final wrapping.ObjectHandle wrapper, final RewardLoadListener rewardedAdapter, final MediationListener loadCallback)  ;
    
    void setUserId(final String networkName);
    
    /**
     * showAd takes two Bundles and reports through a ShowListener rather than a MediationListener.
     */
    void showAd(final wrapping.ObjectHandle wrapper, final String json, final Bundle request, final Bundle networkName, final zzq wrapper2, final ShowListener listener) ;
}
