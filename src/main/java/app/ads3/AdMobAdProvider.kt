/*
 * Shows only fixed-size AdMob banners: the interstitial hooks do nothing, shouldShowAd always
 * returns false, and loadAd throws NotImplementedError. createAdView makes a single banner request
 * with no size retries and forwards the load result to the caller's callbacks through
 * AdMobListener.
 */
package app.ads3

import android.content.Context
import android.view.View
import app.ads.AdProvider
import app.download.AdItem
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.LoadAdError
import timber.log.Timber

class AdMobAdProvider : AdProvider {

    override fun preloadInterstitial() {}

    override fun addArticleTitle(articleTitle: String) {}

    override fun loadAd(
        context: Context,
        item: AdItem.Placement,
        onAdSize: (Int, Int) -> Unit,
        onPreLoadAction: () -> Unit,
        onReadyAction: () -> Unit,
        onFailAction: () -> Unit
    ) {
        throw NotImplementedError("AdMob interstitials are not supported")
    }

    override fun shouldShowAd(): Boolean = false

    override fun createAdView(
        context: Context,
        item: AdItem,
        onAdSize: (Int, Int) -> Unit,
        onPreLoadAction: () -> Unit,
        onReadyAction: () -> Unit,
        onFailAction: () -> Unit
    ): View {
        val adView: BaseAdView = AdView(context)
        adView.setAdSize(AdSize.BANNER)
        adView.setAdUnitId(item.adUnitId)
        adView.setAdListener(AdMobListener(onReadyAction, onFailAction))
        val request = AdRequest.Builder().build()
        // onPreLoadAction runs before the request is sent, in the same order the Ad Manager
        // provider uses.
        onPreLoadAction.invoke()
        adView.loadAd(request)
        return adView
    }

    /**
     * Adapts the SDK listener to two plain callbacks; failures are logged under the Ads tag before
     * onAdFailedToLoad runs.
     */
    private class AdMobListener(
        private val onAdLoaded: () -> Unit,
        private val onAdFailedToLoad: () -> Unit
    ) : AdListener() {

        override fun onAdLoaded() {
            onAdLoaded.invoke()
        }

        override fun onAdFailedToLoad(error: LoadAdError) {
            val log = Timber.Forest
            log.tag("Ads")
            log.e(error.toString())
            onAdFailedToLoad.invoke()
        }
    }
}
