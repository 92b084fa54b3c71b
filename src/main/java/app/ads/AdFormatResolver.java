/*
 * Maps the held ad format name to an AdInitiator value when asked by a supplier chain.
 */
package app.ads;

import app.ads2.AdInitiator;
import app.ads2.Supplier;
import app.ads2.ViewInflater;

public final class AdFormatResolver implements Supplier {
    public final AdFormatHolder holder;

    public AdFormatResolver(AdFormatHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object get() {
        int c;
        String str = this.holder.format;
        // A switch on a String throws NullPointerException if format is null, and matching is
        // case-sensitive, so "banner" falls through to -1.
        switch (str) {
            case "NATIVE":
                c = 2;
                break;
            case "INTERSTITIAL":
                c = 1;
                break;
            case "REWARDED":
                c = 3;
                break;
            case "BANNER":
                c = 0;
                break;
            default:
                c = -1;
                break;
        }
        // Reads as 0 to BANNER, 1 to INTERSTITIAL, 2 to AD_LOADER, 3 to REWARD_BASED_VIDEO_AD,
        // anything else to AD_INITIATER_UNSPECIFIED; for example "NATIVE" gives 2 and so
        // AD_LOADER.
        AdInitiator initiator = c != 0 ? c != 1 ? c != 2 ? c != 3 ? AdInitiator.AD_INITIATER_UNSPECIFIED : AdInitiator.REWARD_BASED_VIDEO_AD : AdInitiator.AD_LOADER : AdInitiator.INTERSTITIAL : AdInitiator.BANNER;
        ViewInflater.checkNotNull(initiator);
        return initiator;
    }
}
