package app.ads

import android.content.Context
import android.view.View
import app.download.AdItem

/**
 * An advertisement framework: builds banner views for ad placements and shows interstitials.
 * The callbacks report the ad's size, the start of a load, a shown ad and a failed load.
 */
interface AdProvider {

    /**
     * Starts loading the interstitial of the article placement, so it is ready when shown.
     */
    fun preloadInterstitial()

    /**
     * Records the title of an article that was read, for the interstitial's targeting.
     */
    fun addArticleTitle(articleTitle: String)

    /**
     * Loads and shows the interstitial of the placement.
     */
    fun loadAd(
        context: Context,
        item: AdItem.Placement,
        onAdSize: (Int, Int) -> Unit,
        onPreLoadAction: () -> Unit,
        onReadyAction: () -> Unit,
        onFailAction: () -> Unit
    )

    /**
     * True when an interstitial is due now.
     */
    fun shouldShowAd(): Boolean

    /**
     * A banner view for the ad item; the ad loads into it after it is returned.
     */
    fun createAdView(
        context: Context,
        item: AdItem,
        onAdSize: (Int, Int) -> Unit,
        onPreLoadAction: () -> Unit,
        onReadyAction: () -> Unit,
        onFailAction: () -> Unit
    ): View
}
