package app.ads3

import android.app.Activity
import android.content.Context
import android.view.View
import app.ads.AdProvider
import app.di4.AppContainer
import app.download.AdItem
import app.download.IssueDownloader
import app.download.ServiceRequest
import app.ads2.ct_2
import app.ads2.kr_2
import app.ads2.lz
import app.ads2.x91
import com.google.android.gms.ads.admanager.AdManagerAdView
import k7.d_2
import k7.h_2
import k7.j_2
import l7.c_2
import l7.f_2
import r7.t_2
import r8.l
import java.util.ArrayDeque
import timber.log.Timber

class AdManagerAdProvider : AdProvider {

    private val phoneSizes = listOf(h_2(320, 100), h_2(320, 50))
    private val tabletSizes = listOf(h_2(728, 90), h_2(468, 60), h_2(320, 100), h_2(320, 50))
    private val phoneArticleSizes = listOf(h_2(300, 250), h_2(320, 100), h_2(320, 50))
    private val tabletArticleSizes = listOf(h_2(300, 250), h_2(728, 90), h_2(468, 60), h_2(320, 100), h_2(320, 50))
    private val phoneFallbackSize = h_2(320, 50)
    private val tabletFallbackSize = h_2(728, 90)

    private var interstitialItem: AdItem.Placement? = null
    private var interstitialsShown = 0
    private var articlesSeen = 0
    private val seenArticleTitles = LinkedHashSet<String>()

    override fun preloadInterstitial() {
        val placement = AppContainer.current().notificationHandler
            .getPlacement(IssueDownloader.ARTICLE, ServiceRequest.INTERSTITIAL) as AdItem.Placement?
        if (placement != null && interstitialItem == null) {
            interstitialItem = placement
        }
    }

    override fun addArticleTitle(articleTitle: String) {
        // Each distinct title is counted once, so articlesSeen counts unique articles, not article
        // opens.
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
        val adRequest = l7.a_2(l7.a_2.a_3())
        val adUnitId = item.adUnitId

        val callback = object : c_2() {
            override fun b(interstitialAd: l7.b_2) {
                onReadyAction()
                interstitialAd.e(context as Activity)
                if (item.request == ServiceRequest.INTERSTITIAL) {
                    // Only interstitial requests count toward the maxCount limit in shouldShowAd.
                    interstitialsShown++
                }
            }

            override fun a(loadAdError: j_2) {
                val log = Timber.Forest
                log.tag("Ads")
                log.e(loadAdError.toString())
            }
        }

        // Preconditions: a non-null context and ad unit id, called on the main thread.
        l.k(context, "Context cannot be null.")
        l.k(adUnitId, "AdUnitId cannot be null.")
        l.e("#008 Must be called on the main UI thread.")
        kr_2.a(context)
        if (ct_2.g.e() as Boolean && t_2.d.c.a(kr_2.ka) as Boolean) {
            v7.b_2.a.execute(f_2(context, adUnitId, adRequest, callback))
        } else {
            lz(context, adUnitId).f(adRequest.a, callback)
        }
    }

    // First interstitial after `firstAt` articles, then one every `every` articles, up to `maxCount`.
    override fun shouldShowAd(): Boolean {
        // With no placement loaded, the limit is 0, so this always returns false. Example: firstAt
        // = 3, every = 5, maxCount = 2 shows at the 3rd and 8th distinct article, then stops.
        if (interstitialsShown >= (interstitialItem?.maxCount ?: 0)) return false
        return if (interstitialsShown == 0) {
            // The first interstitial needs an exact match, so a count that has already passed
            // firstAt does not trigger it.
            articlesSeen == interstitialItem?.firstAt
        } else {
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

        // Only inline placements in articles use the lists that include 300x250.
        val isInlineArticle = item.request == ServiceRequest.INLINE &&
            item.downloader == IssueDownloader.ARTICLE

        val sizeQueue: ArrayDeque<h_2> = ArrayDeque(
            if (x91.h()) {
                if (isInlineArticle) tabletArticleSizes else tabletSizes
            } else {
                if (isInlineArticle) phoneArticleSizes else phoneSizes
            }
        )

        var usedFallback = false

        // On failure retries with the next queued size, then once with the fallback size, before giving up.
        val listener = object : d_2() {
            override fun l() {
                onReadyAction.invoke()
            }

            override fun c(error: j_2) {
                val log = Timber.Forest
                log.tag("Ads")
                log.e(error.toString())
                // Phone example: 320x100 is tried first, then 320x50 from the queue. The fallback
                // 320x50 is tried next, and only its failure calls onFailAction.
                if (!usedFallback) {
                    val nextSize = when {
                        sizeQueue.isNotEmpty() -> sizeQueue.pop()
                        else -> {
                            usedFallback = true
                            if (x91.h()) tabletFallbackSize else phoneFallbackSize
                        }
                    }
                    onAdSize(nextSize.a, nextSize.b)
                    // The size is reported through onAdSize before the reload, so the caller can
                    // resize its slot first.
                    adView.setAdSizes(nextSize)
                    adView.b(l7.a_2(l7.a_2.a_3()))
                } else {
                    onFailAction()
                }
            }
        }

        // This pops the head, so retries start from the second size. Every size list is non-empty,
        // so pop does not throw here.
        val firstSize = sizeQueue.pop()
        adView.setAdSizes(firstSize)
        onAdSize(firstSize.a, firstSize.b)
        adView.setAdListener(listener)
        onPreLoadAction.invoke()
        adView.b(l7.a_2.a_3().b())
        return adView
    }
}
