/*
 * A Runnable that does one of two jobs, fixed by the constructor used. Kind 0 records native-ad
 * template usage for an ImpressionReporter. Kind 1 hands a MeasurementEvent to the
 * AppMeasurementDynamiteService held in second.
 */
package app.ads2;

import android.view.ViewGroup;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class ServiceEventTask implements Runnable {
    
    public final int kind;
    
    public final Object first;
    
    public final Object second;
    
    public ServiceEventTask(final ImpressionReporter reporter, final ViewGroup otherNativeAdView) {
        this.kind = 0;
        this.first = reporter;
        this.second = otherNativeAdView;
    }
    
    @Override
    public final void run() {
        // Kind 0 goes to default and returns inside it; kind 1 hits the empty case 1 and falls out
        // of the switch to the final statement.
        switch (this.kind) {
            default:
            {
                ImpressionReporter callable = (ImpressionReporter)this.first;
                ViewGroup viewGroup = (ViewGroup)this.second;
                NativeAdInfo ad = callable.adInfo;
                // Nothing is tracked when the ad has no media content; the boolean passed to the
                // tracker is true only when a view group was given.
                if (ad.getMediaContent() != null) {
                    boolean otherNonOverlays = false;
                    boolean hasExistingNativeAd = false;
                    if (viewGroup != null) {
                        hasExistingNativeAd = true;
                    }
                    otherNonOverlays = hasExistingNativeAd;
                    int j = ad.getTemplateId();
                    // Template ids 1 and 2 are tracked under their own id as a string, id 6 is
                    // tracked twice as "2" then "1", and any other id is not tracked.
                    if (j != 2) {
                        int j2 = ad.getTemplateId();
                        if (j2 != 1) {
                            int j3 = ad.getTemplateId();
                            if (j3 == 6) {
                                callable.usageTracker.track(callable.adConfig.identifier, "2", otherNonOverlays);
                                callable.usageTracker.track(callable.adConfig.identifier, "1", otherNonOverlays);
                            }
                            return;
                        }
                    }
                    ads.bridge.UsageTracker tracker = callable.usageTracker;
                    AdConfig vGAdContainer = callable.adConfig;
                    String value = String.valueOf(ad.getTemplateId());
                    tracker.track(vGAdContainer.identifier, value, otherNonOverlays);
                }
                return;
            }
            case 1: {
                
            }
        }
        ((AppMeasurementDynamiteService)this.second).b.v().A((MeasurementEvent)this.first);
    }

    public ServiceEventTask(AppMeasurementDynamiteService appService, MeasurementEvent event) {
        this.kind = 1;
        this.second = appService;
        this.first = event;
    }
}
