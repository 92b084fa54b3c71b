/*
 * Sends a small set of app events to AppsFlyer, tagging each one with an identifier derived from
 * the device id. On construction it registers a push-token listener for AppsFlyer's uninstall
 * tracking and sets the customer id once. It then re-derives that id whenever the event bus
 * reports ServiceChanged or ServiceFlagChanged. Most tracker callbacks are empty or defer to the
 * EventTracker defaults. The ones that log go through AppsFlyerSession.logEvent2, which reads the
 * deviceId that updateCustomerId writes.
 */
package app.analytics

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import analytics.EventTracker
import app.account2.FunctionConsumer
import app.bus.EventBus
import app.events.ServiceChanged
import app.events.ServiceFlagChanged
import app.factory2.GeneralInfo
import app.library.LibraryItem
import app.push.PushListener
import articles.Article
import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.RemoteMessage
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.push.GcmListener
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import java.util.HashMap
import java.util.UUID

/**
 * CheckResult is suppressed because the Disposables returned by the two subscribe calls are
 * dropped and never disposed here.
 */
@SuppressLint("CheckResult")
class AppsFlyerTracker(
    context: Context,
    private val generalInfo: GeneralInfo,
    serviceManager: ServiceManager
) : EventTracker {
    /**
     * Property initializers run in declaration order before the init block, so session already
     * exists when init calls updateCustomerId.
     */
    private val session: AppsFlyerSession = AppsFlyerSession(context)

    init {
        // Adds to the shared GcmListener list so each new push token is forwarded to AppsFlyer;
        // the listener keeps the constructor's context.
        GcmListener.listeners.register(UninstallTokenListener(context))
        // Sets the id right away, so events logged before any bus event already carry
        // deviceSpoorId.
        this.session.updateCustomerId()

        // Both subscriptions ignore the event value and only re-read generalInfo.deviceId to
        // recompute and resend the customer id.
        EventBus.instance.listen(
            ServiceChanged::class.java
        ).subscribe(Function1Consumer({ this.session.updateCustomerId() }, 0))

        EventBus.instance.listen(
            ServiceFlagChanged::class.java
        ).subscribe(FunctionConsumer({ this.session.updateCustomerId() }, 1))
    }

    override fun trackAccountCreated() {}

    override fun trackAppClosed() {}

    override fun trackAppStarted() {}

    override fun trackArticleFavorited(article: Article) {
        if ("added" == "added") {
            session.logEvent2("af_article_saved", null)
        }
    }

    override fun trackArticleOpenedFrom(existing: Activity, art: Article) {
        super.trackArticleOpenedFrom(existing, art)
    }

    override fun trackArticleShared(activity: Activity, art: Article) {
        super.trackArticleShared(activity, art)
    }

    override fun trackArticleTransition(
        navigationType: String,
        direction: String,
        article: Article,
        toArt: Article?,
        pushNewFragment: Boolean
    ) {
        // Sends the content type fixed to "article" and the id from the current article's
        // rootName; navigation type, direction and the target article are not sent.
        val arr = arrayOf(
            Pair("AFEventParamContentType", "article"),
            Pair("AFEventParamContentId", article.rootName)
        )
        // The spread builds a read-only map, which logEvent2 copies before adding the device id.
        session.logEvent2("af_content_view", mapOf(*arr))
    }

    override fun trackAutoRenewToggled(value: Boolean) {}

    override fun trackBannerClicked(activity: Activity) {}

    override fun trackBannerShown(activity: Activity) {}

    override fun trackCatalogOpened(activity: Activity) {}

    override fun trackCategoryViewed(activity: Activity, category: String) {
        super.trackCategoryViewed(activity, category)
    }

    override fun trackCollectionOpened(activity: Activity) {}

    override fun trackCollectionViewed(activity: Activity, collection: Collection) {
        super.trackCollectionViewed(activity, collection)
    }

    override fun trackConsentChanged(permission: String, u: Boolean) {}

    override fun trackContentShared(content: EventTracker.ContentType, title: String) {
        // The share target's enum name goes out as "platform" and the title as the description.
        val f = arrayOf(
            Pair("AFEventParamDescription", title),
            Pair("platform", content.name)
        )
        session.logEvent2("af_share", mapOf(*f))
    }

    override fun trackDownloadsCleared() {}

    override fun trackErrorShown(errorTag: String) {}

    override fun trackFavoriteToggled(newspaper: Publication, b: Boolean) {
        // Only turning the favorite on logs an event; turning it off logs nothing.
        if (b) {
            session.logEvent2("af_auto_download", null)
        }
    }

    override fun trackFeedRefreshed() {}

    override fun trackFlowChanged(started: Boolean, from: String, to: String, area: EventTracker.FlowType) {
        super.trackFlowChanged(started, from, to, area)
    }

    override fun trackFlowTransition(from: String, to: String, reason: EventTracker.FlowType) {
        super.trackFlowTransition(from, to, reason)
    }

    override fun trackHomeOpened() {}

    override fun trackIssueDownloaded(publication: Publication) {}

    override fun trackIssueOpened(context: Activity, newspaper: Publication) {
        session.logEvent2("af_audio_play", null)
    }

    override fun trackIssueReadStatus(serviceId: String, issueId: String, status: String, errorId: String) {
        super.trackIssueReadStatus(serviceId, issueId, status, errorId)
    }

    override fun trackIssueRemoved(publication: Publication) {}

    override fun trackIssueSharedFrom(activity: Activity, publication: Publication) {
        super.trackIssueSharedFrom(activity, publication)
    }

    override fun trackLanguageChanged(serviceId: String) {}

    override fun trackLoginCompleted() {}

    override fun trackLogout() {}

    override fun trackNavigation(screenName: String, sectionName: String) {
        super.trackNavigation(screenName, sectionName)
    }

    /**
     * Logs the event named "replica" with no extra parameters on every call, whatever itemToLog
     * is, including null.
     */
    override fun trackNewspaperFavorited(itemToLog: LibraryItem?) {
        session.logEvent2("replica", null)
    }

    override fun trackNewspaperOpened(repro: LibraryItem?) {}

    override fun trackNewspaperOpenedFrom(activity: Activity, repro: LibraryItem) {
        super.trackNewspaperOpenedFrom(activity, repro)
    }

    override fun trackNewspaperRemoved(item: LibraryItem) {}

    override fun trackNewspaperShared(activity: Activity, repro: LibraryItem) {
        super.trackNewspaperShared(activity, repro)
    }

    override fun trackNotificationsToggled(value: Boolean) {}

    override fun trackOnboardingCompleted() {}

    /**
     * Logs AppsFlyer's first-open event at the start of onboarding rather than at app start.
     */
    override fun trackOnboardingStarted() {
        session.logEvent2("af_first_open", null)
    }

    override fun trackPaywallAction(context: Activity, path: String) {}

    override fun trackPaywallDismissed(type: Activity) {}

    override fun trackPaywallShown(activity: Activity) {}

    override fun trackPermissionResponse(action: EventTracker.ConsentResult) {}

    override fun trackPersonalizationStarted(activity: Activity) {}

    override fun trackPromoCardAction(
        card: EventTracker.PromoCard,
        event: EventTracker.CardAction,
        result: EventTracker.HomeTab
    ) {
        super.trackPromoCardAction(card, event, result)
    }

    override fun trackPurchase(item: EventTracker.PurchaseItem, productId: Publication?) {}

    override fun trackPurchaseCompleted(category: String) {}

    override fun trackRatingChanged(feedType: Int) {}

    override fun trackRevenue(amount: Double, currency: String) {}

    override fun trackSearchFiltered(activity: Activity, result1: String, result: String) {
        super.trackSearchFiltered(activity, result1, result)
    }

    override fun trackSearchOpened(activity: Activity) {}

    override fun trackSearchQuery(resultCount: String) {}

    override fun trackSearchResultClicked(
        activity: Activity,
        category: String,
        navigationResultSource: EventTracker.SearchContext
    ) {
        super.trackSearchResultClicked(activity, category, navigationResultSource)
    }

    override fun trackSessionEnded() {}

    override fun trackSessionStarted() {}

    override fun trackSettingsOpened(activity: Activity) {}

    override fun trackShareDialogOpened(activity: Activity) {}

    override fun trackSubscriptionRestored() {}

    override fun trackSubscriptionStarted(name: String, contentId: String) {
        super.trackSubscriptionStarted(name, contentId)
    }

    override fun trackTrialStarted() {}

    override fun trackTutorialSkipped() {}

    /**
     * Every service connection logs af_login, whatever the method or service.
     */
    override fun trackServiceConnected(method: String, service: Service) {
        session.logEvent2("af_login", null)
    }

    /**
     * Declared inner so updateCustomerId can read the outer generalInfo.
     */
    inner class AppsFlyerSession(private val context: Context) {
        /**
         * Holds the UUID string last set by updateCustomerId; logEvent2 sends an empty string
         * while it is null.
         */
        var deviceId: String? = null

        fun logEvent2(name: String, info: Map<out String, Any>?) {
            // A fresh map on each call leaves the caller's map untouched; since deviceSpoorId is
            // put after putAll, it overrides any key of the same name in info.
            val map: MutableMap<String, Any> = HashMap()
            val am = AppsFlyerLib.getInstance()

            // With null info, the event carries only deviceSpoorId.
            if (info != null) {
                map.putAll(info)
            }

            map.put("deviceSpoorId", deviceId ?: "")

            am.logEvent(context, name, map)
        }

        fun updateCustomerId() {
            // This local shadows the deviceId field; the field is only written through
            // this.deviceId below.
            val deviceId: String? = generalInfo.deviceId
            var deviceIdBytes: ByteArray? = null

            if (deviceId != null) {
                val charset = Charsets.UTF_8
                deviceIdBytes = deviceId.toByteArray(charset)
            }

            // nameUUIDFromBytes makes a name-based, MD5-derived UUID, so the same device id always
            // maps to the same customer id.
            this.deviceId = UUID.nameUUIDFromBytes(deviceIdBytes).toString()
            // AppsFlyer receives the same value that logEvent2 attaches to each event.
            AppsFlyerLib.getInstance().setCustomerUserId(this.deviceId)
        }
    }

    inner class UninstallTokenListener(private val applicationContext: Context) : PushListener {
        override fun onNewToken(token: String) {
            AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, token)
        }

        /**
         * Does nothing with the message and returns false for every message.
         */
        override fun onMessageReceived(message: RemoteMessage): Boolean {
            return false
        }
    }
}
