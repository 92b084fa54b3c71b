package app.ads2;

/**
 * The kind of ad that started a request.
 */
public enum AdInitiator {
    AD_INITIATER_UNSPECIFIED,
    BANNER,
    INTERSTITIAL,
    AD_LOADER,
    REWARD_BASED_VIDEO_AD
}
