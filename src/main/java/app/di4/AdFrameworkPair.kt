package app.di4

import app.ads.AdvertisementFramework

/** Holds both AdMob and AdManager frameworks for deferred selection */
class AdFrameworkPair(
    adManagerAdvertisementFramework: AdvertisementFramework,
    adMobAdvertisementFramework: AdvertisementFramework
) {
    /**
     * Both frameworks are held so the choice can wait until AppConfiguration is read at provision
     * time.
     */
    @JvmField
    val adManagerFramework: AdvertisementFramework = adManagerAdvertisementFramework
    @JvmField
    val adMobFramework: AdvertisementFramework = adMobAdvertisementFramework
}
