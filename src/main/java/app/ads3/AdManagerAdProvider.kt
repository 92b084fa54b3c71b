/*
 * Serves Google Ad Manager banners and interstitials, and decides when an interstitial is due from
 * how many distinct article titles have been seen. preloadInterstitial captures the article
 * interstitial placement whose firstAt, every and maxCount drive shouldShowAd, and addArticleTitle
 * advances the article count. loadAd shows an interstitial as soon as it loads and records the
 * count at which it was shown. createAdView builds a banner that moves down a device-specific list
 * of sizes each time a load fails. All counters are instance fields, so pacing carries across
 * calls only while the same instance is reused.
 */
package app.ads3

import android.app.Activity
import android.content.Context
import android.view.View
import app.ads.AdProvider
import app.di4.AppContainer
import app.download.AdItem
import app.download.AdScreen
import app.download.AdKind
import app.ads2.DeviceTypes
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import java.util.ArrayDeque
import timber.log.Timber

class AdManagerAdProvider : AdProvider {

    /**
     * Sizes are tried in list order, largest first; only inline article banners start with the
     * 300x250 slot.
     */
    private val phoneSizes = listOf(AdSize(320, 100), AdSize(320, 50))
    private val tabletSizes = listOf(AdSize(728, 90), AdSize(468, 60), AdSize(320, 100), AdSize(320, 50))
    private val phoneArticleSizes = listOf(AdSize(300, 250), AdSize(320, 100), AdSize(320, 50))
    private val tabletArticleSizes = listOf(AdSize(300, 250), AdSize(728, 90), AdSize(468, 60), AdSize(320, 100), AdSize(320, 50))
    /**
     * Used for one final attempt after the size list is exhausted.
     */
    private val phoneFallbackSize = AdSize(320, 50)
    private val tabletFallbackSize = AdSize(728, 90)

    /**
     * Holds the first non-null placement found; while it is null, maxCount falls back to 0 and
     * shouldShowAd always returns false.
     */
    private var interstitialItem: AdItem.Placement? = null
    private var interstitialsShown = 0
    /**
     * Counts distinct titles, not article views, and never decreases.
     */
    private var articlesSeen = 0
    /**
     * articlesSeen at the last shown interstitial, so one count cannot trigger twice; -1 before
     * any show.
     */
    private var lastShownAt = -1
    private val seenArticleTitles = LinkedHashSet<String>()

    override fun preloadInterstitial() {
        val placement = AppContainer.current().notificationHandler
            .getPlacement(AdScreen.ARTICLE, AdKind.INTERSTITIAL) as AdItem.Placement?
        if (placement != null && interstitialItem == null) {
            interstitialItem = placement
        }
    }

    /**
     * A repeated title leaves articlesSeen unchanged; the set is never cleared, so each title
     * counts once for the instance's lifetime.
     */
    override fun addArticleTitle(articleTitle: String) {
        if (!seenArticleTitles.contains(articleTitle)) {
            seenArticleTitles.add(articleTitle)
            articlesSeen++
        }
    }

    override fun loadAd(
        context: Context,
        item: AdItem.Placement,
        onAdSize: (Int, Int) -> Unit,
        onPreLoadAction: () -> Unit,
        onReadyAction: () -> Unit,
        onFailAction: () -> Unit
    ) {
        val adRequest = AdManagerAdRequest.Builder().build()
        val adUnitId = item.adUnitId

        val callback = object : AdManagerInterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                onReadyAction()
                // context must be an Activity or the cast throws; onReadyAction runs before the ad
                // is shown.
                interstitialAd.show(context as Activity)
                // Only interstitial requests advance the pacing state that shouldShowAd reads
                // next.
                if (item.request == AdKind.INTERSTITIAL) {
                    interstitialsShown++
                    lastShownAt = articlesSeen
                }
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                val log = Timber.Forest
                // Timber's tag applies only to the next log call on this thread, so it must come
                // directly before e.
                log.tag("Ads")
                log.e(loadAdError.toString())
                onFailAction()
            }
        }

        AdManagerInterstitialAd.load(context, adUnitId, adRequest, callback)
    }

    // First interstitial after `firstAt` articles, then one every `every` articles, up to `maxCount`.
    override fun shouldShowAd(): Boolean {
        if (interstitialsShown >= (interstitialItem?.maxCount ?: 0)) return false
        // Example with firstAt 3, every 5 and maxCount 2: true at 3 articles, then at 8 because 8
        // minus 3 is a multiple of 5, then false once two have been shown.
        return if (interstitialsShown == 0) {
            articlesSeen == interstitialItem?.firstAt
        } else {
            articlesSeen != lastShownAt &&
                (articlesSeen - (interstitialItem?.firstAt ?: 0)) % (interstitialItem?.every ?: 0) == 0
        }
    }

    override fun createAdView(
        context: Context,
        item: AdItem,
        onAdSize: (Int, Int) -> Unit,
        onPreLoadAction: () -> Unit,
        onReadyAction: () -> Unit,
        onFailAction: () -> Unit
    ): View {
        val adView = AdManagerAdView(context)
        adView.setAdUnitId(item.adUnitId)

        val isInlineArticle = item.request == AdKind.INLINE &&
            item.downloader == AdScreen.ARTICLE

        val sizeQueue: ArrayDeque<AdSize> = ArrayDeque(
            if (DeviceTypes.isTablet()) {
                if (isInlineArticle) tabletArticleSizes else tabletSizes
            } else {
                if (isInlineArticle) phoneArticleSizes else phoneSizes
            }
        )

        // Shared by every retry through the listener's closure; once it is true, the next failure
        // ends the chain.
        var usedFallback = false

        // On failure retries with the next queued size, then once with the fallback size, before giving up.
        val listener = object : AdListener() {
            override fun onAdLoaded() {
                onReadyAction.invoke()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                val log = Timber.Forest
                log.tag("Ads")
                log.e(error.toString())
                // Example for a phone banner: loads at 320x100, retries at 320x50, retries once
                // more at the 320x50 fallback, then calls onFailAction, so at most three requests
                // are made.
                if (!usedFallback) {
                    val nextSize = when {
                        sizeQueue.isNotEmpty() -> sizeQueue.pop()
                        else -> {
                            usedFallback = true
                            if (DeviceTypes.isTablet()) tabletFallbackSize else phoneFallbackSize
                        }
                    }
                    onAdSize(nextSize.width, nextSize.height)
                    adView.setAdSizes(nextSize)
                    adView.loadAd(AdManagerAdRequest.Builder().build())
                } else {
                    onFailAction()
                }
            }
        }

        // Every size list is non-empty, so this pop cannot fail; the listener then sees only the
        // remaining sizes.
        val firstSize = sizeQueue.pop()
        adView.setAdSizes(firstSize)
        onAdSize(firstSize.width, firstSize.height)
        // The listener is attached before loadAd so that a failure of the first request still
        // reaches the retry logic.
        adView.setAdListener(listener)
        onPreLoadAction.invoke()
        adView.loadAd(AdManagerAdRequest.Builder().build())
        return adView
    }
}
