/*
 * Sends Google Analytics screen views and reading events for app actions, implementing
 * EventTracker. Each tracking override either does nothing or turns its call into a fixed or
 * templated screen path through sendScreen, and the two reading overrides also call trackEvent.
 * Both helpers build a hit and hand it to a send method that adds custom dimensions 1 to 5 from
 * serviceName, the active service's subscription status and hotzontConroller's current status.
 * When an active service exists but its status is still null, sending waits until
 * getSubscriptionStatusAsync succeeds and then runs once more with retryCall set. The tracker is
 * created once in init, and while it is null every helper sends nothing.
 */
package app.analytics

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import analytics.EventTracker
import app.account4.ExternalIssueResolver
import app.ads2.ActiveServiceHolder
import app.common.SubscriptionState
import app.factory2.AppConfiguration
import app.hotspot.HotspotManager
import app.library.LibraryItem
import articles.Article
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.status
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import timber.log.Timber
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.internal.operators.maybe.MaybeOnErrorComplete

class AnalyticsTracker3(
    context: Context,
    configuration: AppConfiguration,
    private val hotzontConroller: HotspotManager,
    private val serviceName: ServiceManager
) : EventTracker {
    /**
     * Stays null when Analytics is disabled, the tracking id is null or empty, or setup threw;
     * sendScreen and trackEvent then build and send nothing.
     */
    private var tracker: Tracker? = null

    init {
        try {
            val opt = configuration.googleAnalytics
            // Both conditions must hold; for example, enabled with an empty trackingId leaves
            // tracker null for the object's whole life.
            if (opt.enabled && !opt.trackingId.isNullOrEmpty()) {
                val ga = GoogleAnalytics.getInstance(context)
                tracker = ga.newTracker(opt.trackingId!!).apply {
                    // Turns on advertising id collection for the hits this tracker sends.
                    enableAdvertisingIdCollection(true)
                }
            }
        } catch (e: Throwable) {
            Timber.e(e)
            // Makes sure tracker stays null after any setup error, so the constructor never throws
            // and the class falls back to sending nothing.
            tracker = null
        }
    }

    /**
     * Strips all whitespace from subscriptionId and joins it to lastSyncToken with a hyphen; for
     * example, id "ab 12" and token 7 give "ab12-7", and a null id gives "null-7" because the
     * template prints null as text.
     */
    private fun SubscriptionState.buildKey() =
        "${subscriptionId?.replace("\\s".toRegex(), "")}-$lastSyncToken"

    override fun trackTrialStarted() {
    }

    override fun trackAccountCreated() {
    }

    override fun trackAppStarted() {
    }

    override fun trackAutoRenewToggled(enabled: Boolean) {
    }

    override fun trackCatalogOpened(context: Activity) {
        sendScreen("screen_welcome")
    }

    override fun trackLoginCompleted() {
        sendScreen("screen_auth_sign_up")
    }

    override fun trackPersonalizationStarted(context: Activity) {
        sendScreen("screen_expired_free_trial")
    }

    override fun trackSubscriptionRestored() {
        sendScreen("/pressreader/singup")
    }

    override fun trackAppClosed() {
    }

    override fun trackSettingsOpened(context: Activity) {
        sendScreen("screen_explore_supplement_screen")
    }

    override fun trackHomeOpened() {
        sendScreen("/pressreader/settings/accounts")
    }

    override fun trackSearchOpened(context: Activity) {
        sendScreen("screen_explore_publication_details")
    }

    override fun trackSearchQuery(method: String) {
        sendScreen("/pressreader/authorize/successful")
    }

    override fun trackFavoriteToggled(newspaper: Publication, isFavorited: Boolean) {
    }

    override fun trackSearchResultClicked(
        context: Activity,
        term: String,
        contextName: EventTracker.SearchContext
    ) {
        // The context value and the raw term go into the path unescaped; for example, term "tax"
        // gives "/pressreader/search/<context value>/tax".
        sendScreen("/pressreader/search/${contextName.value}/$term")
    }

    override fun trackBannerClicked(context: Activity) {
        sendScreen("screen_free_trial")
    }

    override fun trackBannerShown(context: Activity) {
        sendScreen("screen_home_latest_issues")
    }

    override fun trackCollectionOpened(context: Activity) {
        sendScreen("screen_home_latest_news")
    }

    override fun trackCollectionViewed(context: Activity, collection: Collection) {
        sendScreen("/pressreader/bookmarks/${collection.id}")
    }

    override fun trackArticleOpenedFrom(context: Activity, article: Article) {
        val issueUniqueId = article.issue?.issueData
        val title = article.getTitleBlock(true)
        // An article whose issue has issueData gets a page-based text path with a "Text" event;
        // any other article gets a feed path with a "Feed" event.
        if (issueUniqueId != null) {
            // A null or blank sectionName leaves the section part empty.
            val sectionId = with(article) { if (!sectionName.isNullOrBlank()) "section/$sectionName/" else "" }
            val pageNumber = article.pageNumber
            val label = "text"
            val action = "pageView"
            // For sectionName "Sports", page 5 and title "T", this sends
            // "/pressreader/read/section/section/Sports/page/5/textT"; a blank section gives
            // "/pressreader/read/section/page/5/textT".
            sendScreen("/pressreader/read/section/${sectionId}page/${pageNumber}/${label}${title}")
            trackEvent("Text", action)
        } else {
            val label = "feed"
            // For title "T" this is "/pressreader/read/feed/T", and that same string becomes the
            // event label.
            val action = "/pressreader/read/$label/$title"
            sendScreen(action)
            trackEvent("Feed", action)
        }
    }

    override fun trackConsentChanged(permission: String, isGranted: Boolean) {
    }

    override fun trackDownloadsCleared() {
    }

    override fun trackFeedRefreshed() {
    }

    override fun trackIssueDownloaded(newspaper: Publication) {
    }

    override fun trackIssueRemoved(newspaper: Publication) {
    }

    override fun trackIssueSharedFrom(context: Activity, newspaper: Publication) {
        sendScreen("/pressreader/order/${newspaper.displayId}")
    }

    override fun trackNewspaperFavorited(newspaper: LibraryItem?) {
        val title = newspaper?.title
        val pageNumber = newspaper?.currentPage
        // Any non-empty title adds the literal "section//"; for example, title "Daily" and page 3
        // give "/pressreader/read/section//page/3", and a null item gives
        // "/pressreader/read/page/null".
        val sectionId = if (title.isNullOrEmpty()) "" else "section//"
        sendScreen("/pressreader/read/${sectionId}page/${pageNumber}")
        val action = "Page"
        // A null item or page makes the label the text "null".
        trackEvent(action, pageNumber.toString())
    }

    override fun trackIssueOpened(context: Activity, newspaper: Publication) {
        sendScreen("/pressreader/listen/${newspaper.displayId}")
    }

    override fun trackNewspaperOpened(item: LibraryItem?) {
    }

    override fun trackNewspaperOpenedFrom(context: Activity, newspaper: LibraryItem) {
        sendScreen("/pressreader/issue/${newspaper.getMetadata().issueKey}/replica")
    }

    override fun trackNewspaperRemoved(newspaper: LibraryItem) {
    }

    override fun trackNewspaperShared(context: Activity, newspaper: LibraryItem) {
        sendScreen("/pressreader/issue/${newspaper.getMetadata().issueKey}/textview")
    }

    override fun trackNotificationsToggled(enabled: Boolean) {
    }

    override fun trackPaywallAction(context: Activity, path: String) {
        sendScreen("/pressreader/publications/$path")
    }

    override fun trackPaywallDismissed(context: Activity) {
        sendScreen("/pressreader/downloaded")
    }

    override fun trackPaywallShown(context: Activity) {
        sendScreen("screen_auth_sign_in")
    }

    override fun trackPurchase(item: EventTracker.PurchaseItem, publication: Publication?) {
    }

    override fun trackPurchaseCompleted(copy: String) {
    }

    override fun trackSessionEnded() {
    }

    override fun trackSessionStarted() {
        sendScreen("/pressreader/authorize")
    }

    override fun trackServiceConnected(method: String, service: Service) {
        sendScreen("/pressreader/authorize/$method")
    }

    override fun trackShareDialogOpened(context: Activity) {
        sendScreen("screen_splash")
    }

    override fun trackTutorialSkipped() {
    }

    override fun trackOnboardingCompleted() {
    }

    override fun trackOnboardingStarted() {
    }

    override fun trackPermissionResponse(action: EventTracker.ConsentResult) {
    }

    override fun trackRevenue(amount: Double, currency: String) {
    }

    override fun trackErrorShown(section: String) {
        sendScreen("/pressreader/Settings/$section")
    }

    override fun trackLogout() {
    }

    override fun trackArticleShared(context: Activity, article: Article) {
        sendScreen("/pressreader/comments/${article.articlePath}")
    }

    override fun trackArticleTransition(
        navigationType: String,
        direction: String,
        article: Article,
        toArticle: Article?,
        isNext: Boolean
    ) {
    }

    override fun trackLanguageChanged(selection: String) {
    }

    override fun trackRatingChanged(rating: Int) {
    }

    /**
     * Builds an event hit with the fixed category "Reading"; the category argument goes into the
     * action field "&ea", action_name into the label "&el", and the value is always "0".
     */
    private fun trackEvent(category: String, action_name: String) {
        try {
            tracker?.let { tracker ->
                with(HitBuilders.EventBuilder()) {
                    set("&ea", category)
                    set("&ec", "Reading")
                    set("&el", action_name)
                    set("&ev", 0L.toString())
                    // retryCall false makes sendEventHit check the active service's status before
                    // sending.
                    sendEventHit(this, retryCall = false)
                }
            }
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    /**
     * The lint check is suppressed because the Disposable from subscribe in the deferred branch is
     * not kept.
     */
    @SuppressLint("CheckResult")
    private fun sendEventHit(
        hit: HitBuilders.EventBuilder,
        retryCall: Boolean
    ) {
        val activeService = ActiveServiceHolder.getActiveService()
        // Sends at once on a retry, when there is no active service, or when its status is already
        // known; only the case of an active service with a null status is deferred.
        if (retryCall || activeService == null || activeService.status != null) {
            // add data to map
            serviceName.name?.let { hit.setCustomDimension(1, it) }
            // The active service is read again, so a retry uses the status as it is after the
            // async fetch.
            val currentService = ActiveServiceHolder.getActiveService()
            if (currentService?.status != null) {
                val status = currentService.status
                if (status != null) {
                    // Dimension 4 holds the buildKey result and dimension 5 the subscription
                    // country when one exists.
                    hit.setCustomDimension(4, status.buildKey())
                    status.subscriptionCountry?.let { hit.setCustomDimension(5, it) }
                } else {
                    Timber.tag("GA")
                    Timber.e("Status is null")
                }
            }

            // Dimensions 2 and 3 carry the hotspot id and name only while its status is active.
            hotzontConroller.currentStatus.let {
                if (it.isActive()) {
                    hit.setCustomDimension(2, it.id)
                    hit.setCustomDimension(3, it.name)
                }
            }

            // tracker is checked again here because this method is also reached from the async
            // callback.
            tracker?.send(hit.build())
        } else {
            // Errors from the status request are turned into completion, and completion runs
            // EMPTY_ACTION, so a failed or empty fetch drops the hit without sending it. Only a
            // success re-enters with retryCall true, which skips this branch and prevents another
            // fetch even if the status is still null.
            MaybeOnErrorComplete(ExternalIssueResolver.getSubscriptionStatusAsync(activeService), Functions.alwaysTrue())
                .subscribe(
                    MaybeCallbackObserver<Any?>(
                        { sendEventHit(hit, true) },
                        Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION
                    )
                )
        }
    }

    /**
     * Sets the screen name as the "&cd" parameter and sends through the same status-aware path as
     * events; errors are only logged.
     */
    private fun sendScreen(screenName: String) {
        try {
            tracker?.let { tracker ->
                sendScreenHit(HitBuilders.ScreenViewBuilder().apply { set("&cd", screenName) }, retryCall = false)
            }
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    /**
     * Works like sendEventHit for screen views, with the same dimension numbers and deferral,
     * except that the retry callback is wrapped in a DispatchConsumer.
     */
    @SuppressLint("CheckResult")
    private fun sendScreenHit(
        screenHit: HitBuilders.ScreenViewBuilder,
        retryCall: Boolean
    ) {
        val activeService = ActiveServiceHolder.getActiveService()
        if (retryCall || activeService == null || activeService.status != null) {
            // add data to map
            serviceName.name?.let { screenHit.setCustomDimension(1, it) }
            val currentService = ActiveServiceHolder.getActiveService()
            if (currentService?.status != null) {
                val status = currentService.status
                if (status != null) {
                    screenHit.setCustomDimension(4, status.buildKey())
                    status.subscriptionCountry?.let { screenHit.setCustomDimension(5, it) }
                } else {
                    Timber.tag("GA")
                    Timber.e("Status is null")
                }
            }

            hotzontConroller.currentStatus.let {
                if (it.isActive()) {
                    screenHit.setCustomDimension(2, it.id)
                    screenHit.setCustomDimension(3, it.name)
                }
            }

            tracker?.send(screenHit.build())
        } else {
            // On success, the wrapped callback re-sends this screen hit with retryCall true; its
            // kind 0 only tags the consumer, which passes the result to the lambda unchanged.
            MaybeOnErrorComplete(ExternalIssueResolver.getSubscriptionStatusAsync(activeService), Functions.alwaysTrue())
                .subscribe(
                    MaybeCallbackObserver<Any?>(
                        DispatchConsumer({ sendScreenHit(screenHit, true) }, 0),
                        Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION
                    )
                )
        }
    }

}
