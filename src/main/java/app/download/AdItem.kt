package app.download

/**
 * An ad slot configured for the app: the ad unit to request, the screen it belongs to
 * (downloader, e.g. the article or home screen) and the kind of request (e.g. inline banner or
 * interstitial). Placement is an interstitial slot with its frequency rules.
 */
open class AdItem(
    @JvmField val adUnitId: String,
    @JvmField val downloader: Any? = null,
    @JvmField val request: Any? = null,
) {
    /**
     * An interstitial slot: first shown after firstAt distinct articles, then every `every`
     * articles, at most maxCount times per session.
     */
    open class Placement(
        adUnitId: String,
        downloader: Any? = null,
        request: Any? = null,
        @JvmField val firstAt: Int = 0,
        @JvmField val every: Int = 0,
        @JvmField val maxCount: Int = 0,
    ) : AdItem(adUnitId, downloader, request)
}
