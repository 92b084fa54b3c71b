package app.di4

import app.ads.AdProvider

/** Holds both AdMob and AdManager frameworks for deferred selection */
class AdFrameworkPair(
    adManagerAdvertisementFramework: AdProvider,
    adMobAdvertisementFramework: AdProvider
) {
    /**
     * Both frameworks are held so the choice can wait until AppConfiguration is read at provision
     * time.
     */
    @JvmField
    val adManagerFramework: AdProvider = adManagerAdvertisementFramework
    @JvmField
    val adMobFramework: AdProvider = adMobAdvertisementFramework
}
