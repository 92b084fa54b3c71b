package app.download

import ads.Advertisement

/**
 * An ad unit of the service's ad configuration: the unit to request, the screen it belongs to
 * ([placement]) and its slot there ([position]). Each kind is the ad its screen reads from the ads
 * manager: a banner, an inline ad of a list, or an interstitial between articles.
 */
interface AdUnit {
    val unitId: String
    val placement: Placement?
    val position: Position?

    class Standard(
        override val unitId: String,
        override val placement: app.download.Placement?,
        override val position: Position?,
    ) : Advertisement.Banner(unitId), AdUnit

    /** Shown as the [inlinePosition]th row of its list. */
    class Inline(
        override val unitId: String,
        override val placement: app.download.Placement?,
        override val position: Position?,
        val inlinePosition: Int,
    ) : Advertisement.Inline(unitId), AdUnit

    /**
     * Shown after [interstitialFirst] articles, then every [interstitialBetween], at most
     * [interstitialPerSession] times a session, in one of [interstitialSizes] (width to height).
     */
    class Interstitial(
        override val unitId: String,
        override val placement: app.download.Placement?,
        override val position: Position?,
        val interstitialFirst: Int,
        val interstitialBetween: Int,
        val interstitialPerSession: Int,
        val interstitialSizes: List<Pair<Int, Int>>,
    ) : AdItem.Placement(unitId, placement, position, interstitialFirst, interstitialBetween, interstitialPerSession), AdUnit
}

/** The screen an ad unit is for, as the service's ad configuration names it (any case). */
enum class Placement {
    EXPLORE,
    DOWNLOADED,
    HOME,
    ARTICLE;

    companion object {
        /** The placement of the name, or null for one the app has no screen for. */
        @JvmStatic
        fun parse(name: String?): Placement? = values().firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}

/** The slot of a screen an ad unit fills, as the service's ad configuration names it (any case). */
enum class Position {
    TOPFIXED,
    TOP,
    INLINE,
    BOTTOM,
    INTERSTITIAL;

    companion object {
        /** The position of the name, or null for one the app has no slot for. */
        @JvmStatic
        fun parse(name: String?): Position? = values().firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}
