package app.ads3

import android.content.Context
import android.view.View
import app.ads.AdProvider
import app.download.AdItem
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.BaseAdView
import k7.d_2
import k7.g_2
import k7.h_2
import k7.j_2
import timber.log.Timber

class AdMobAdProvider : AdProvider {

    /**
     * There is no interstitial state; title tracking and preloading do nothing for this provider.
     */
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
        // Callers are expected to check shouldShowAd, which is always false here, so this path is
        // never taken in normal use.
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
        // A single fixed size is used, with no size queue or fallback as in the Ad Manager
        // provider.
        adView.setAdSize(h_2.h)
        adView.setAdUnitId(item.adUnitId)
        adView.setAdListener(AdMobListener(onReadyAction, onFailAction))
        val request = g_2(g_2.a_2())
        onPreLoadAction.invoke()
        adView.a(request)
        return adView
    }

    private class AdMobListener(
        private val onAdLoaded: () -> Unit,
        private val onAdFailedToLoad: () -> Unit
    ) : d_2() {

        override fun l() {
            onAdLoaded.invoke()
        }

        /**
         * Any load failure goes straight to onFailAction, with no retry.
         */
        override fun c(error: j_2) {
            val log = Timber.Forest
            log.tag("Ads")
            log.e(error.toString())
            onAdFailedToLoad.invoke()
        }
    }
}
