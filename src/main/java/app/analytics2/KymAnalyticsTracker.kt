/*
 * Sends "read" and "download" analytics payloads through the data service, each gated by a flag in
 * a freshly fetched config, while nearly every other tracker event is an empty override. Each
 * tracked call first fetches the config, subscribes with a ConsumerSingleObserver, and only builds
 * and sends a payload from inside that callback once the config arrives and its flag is set. No
 * local error consumer is supplied, so a failed fetch goes to Functions.ON_ERROR_MISSING and
 * nothing is sent. The tracker keeps no state of its own beyond the two injected collaborators.
 */
package app.analytics2

import analytics.EventTracker
import android.app.Activity
import articles.Article
import app.library.LibraryItem
import com.evsanor.pressreader.android.app_oem.analytics.kym.KymAnalyticsDataService
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.ConsumerSingleObserver

/**
 * Both dependencies are only read here: config decides whether an event is tracked, and
 * analyticsService builds and transmits the payload.
 */
class KymAnalyticsTracker(
    val config: AnalyticsConfigRepository,
    val analyticsService: KymAnalyticsDataService
) : EventTracker {

    /**
     * Empty overrides make the tracker silently ignore these events; only the two methods below do
     * any work.
     */
    override fun trackAppStarted() {}
    override fun trackSessionStarted() {}

    /**
     * The null check on newspaper runs inside the callback, so the config is still fetched for a
     * null item, and nothing is sent when the item is null or readTrackEnable is false.
     */
    override fun trackNewspaperOpened(newspaper: LibraryItem?) {
        // With kind 0, ErrorConsumer simply invokes this lambda on the config value; fetch errors
        // never reach the lambda and go to the missing-error handler instead.
        config.fetchConfig().subscribe(ConsumerSingleObserver(ErrorConsumer({ p1: Any? ->
            val cfg = p1 as AnalyticsConfig
            if (cfg.readTrackEnable) {
                val item = newspaper
                if (item != null) {
                    // The payload is created with the "read" action, then the item's position is
                    // appended as a string before sending, so position 3 adds the value "3".
                    val payload = analyticsService.createPayload("read", item)
                    payload.addValue(item.position.toString())
                    analyticsService.send(payload)
                }
            }
            // The lambda must return a value because the wrapper expects a function returning
            // Any?.
            Unit
        }, 0), Functions.ON_ERROR_MISSING))
    }

    override fun trackNewspaperOpenedFrom(context: Activity, newspaper: LibraryItem) {}
    override fun trackIssueDownloaded(newspaper: Publication) {}

    /**
     * item cannot be null here, so only downloadTrackEnable decides whether a "download" payload
     * is sent, and unlike the read event no extra value is appended.
     */
    override fun trackNewspaperRemoved(item: LibraryItem) {
        // FunctionConsumer ignores both its kind and the lambda's result and only runs the lambda
        // for the fetched config.
        config.fetchConfig().subscribe(ConsumerSingleObserver(FunctionConsumer({ p1: Any? ->
            val cfg = p1 as AnalyticsConfig
            if (cfg.downloadTrackEnable) {
                analyticsService.send(analyticsService.createPayload("download", item))
            }
            Unit
        }, 0), Functions.ON_ERROR_MISSING))
    }

    override fun trackIssueRemoved(newspaper: Publication) {}
    override fun trackHomeOpened() {}
    override fun trackCatalogOpened(context: Activity) {}
    override fun trackSearchOpened(context: Activity) {}
    override fun trackCollectionOpened(context: Activity) {}
    override fun trackCollectionViewed(context: Activity, collection: Collection) {}
    override fun trackNavigation(from: String, to: String) {}
    override fun trackTrialStarted() {}
    override fun trackOnboardingStarted() {}
    override fun trackOnboardingCompleted() {}
    override fun trackTutorialSkipped() {}
    override fun trackPersonalizationStarted(context: Activity) {}
    override fun trackCategoryViewed(context: Activity, term: String) {}
    override fun trackSearchFiltered(context: Activity, type: String, term: String) {}
    override fun trackArticleOpenedFrom(context: Activity, article: Article) {}
    /**
     * The only handler that delegates to the EventTracker default instead of doing nothing.
     */
    override fun trackSubscriptionStarted(productId: String, planId: String) {
        super.trackSubscriptionStarted(productId, planId)
    }
    override fun trackArticleFavorited(article: Article) {}
    override fun trackFavoriteToggled(newspaper: Publication, favorite: Boolean) {}
    override fun trackContentShared(content: EventTracker.ContentType, title: String) {}
    override fun trackPermissionResponse(action: EventTracker.ConsentResult) {}
    override fun trackSessionEnded() {}
    override fun trackLogout() {}
    override fun trackErrorShown(section: String) {}
    override fun trackPaywallShown(context: Activity) {}
    override fun trackSearchResultClicked(context: Activity, term: String, searchContext: EventTracker.SearchContext) {}
    override fun trackFeedRefreshed() {}
    override fun trackNotificationsToggled(enabled: Boolean) {}
    override fun trackAutoRenewToggled(enabled: Boolean) {}
    override fun trackRatingChanged(rating: Int) {}
    override fun trackIssueReadStatus(issueCid: String, issueDate: String, to: String, from: String) {}
    override fun trackLoginCompleted() {}
    override fun trackAccountCreated() {}
    override fun trackLanguageChanged(selection: String) {}
    override fun trackPaywallDismissed(context: Activity) {}
    override fun trackServiceConnected(method: String, service: Service) {}
    override fun trackRevenue(amount: Double, currency: String) {}
    override fun trackPurchase(item: EventTracker.PurchaseItem, newspaper: Publication?) {}
    override fun trackPurchaseCompleted(productId: String) {}
    override fun trackSubscriptionRestored() {}
    override fun trackPaywallAction(context: Activity, action: String) {}
    override fun trackBannerClicked(context: Activity) {}
    override fun trackBannerShown(context: Activity) {}
    override fun trackPromoCardAction(card: EventTracker.PromoCard, action: EventTracker.CardAction, context: EventTracker.HomeTab) {}
    override fun trackIssueOpened(context: Activity, newspaper: Publication) {}
    override fun trackArticleTransition(navigationType: String, direction: String, article: Article, previousArticle: Article?, fromSwipe: Boolean) {}
    override fun trackNewspaperShared(context: Activity, newspaper: LibraryItem) {}
    override fun trackSearchQuery(query: String) {}
    override fun trackFlowTransition(to: String, from: String, flowType: EventTracker.FlowType) {}
    override fun trackDownloadsCleared() {}
    override fun trackAppClosed() {}
    override fun trackShareDialogOpened(context: Activity) {}
    override fun trackSettingsOpened(context: Activity) {}
    override fun trackFlowChanged(isFinished: Boolean, to: String, from: String, flowType: EventTracker.FlowType) {}
    override fun trackIssueSharedFrom(context: Activity, newspaper: Publication) {}
    override fun trackNewspaperFavorited(newspaper: LibraryItem?) {}
    override fun trackArticleShared(context: Activity, article: Article) {}
    override fun trackConsentChanged(permission: String, granted: Boolean) {}
}
