/*
 * Implements EventTracker by passing a subset of app events on to analytics and recording nothing
 * for the rest. Three overrides go through the inner session, which runs a screen record on an
 * RxJava io thread. Other overrides with expression bodies hand their arguments to top-level
 * analytics log functions. Construction writes the spoor and service ids onto
 * ReaderTracker.instance and subscribes to service change events so those ids are written again.
 * ReaderTracker.instance must exist before a SpoorTracker is created.
 */
package app.analytics

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import analytics.EventTracker
import analytics.EventTracker.CardAction
import analytics.EventTracker.ConsentResult
import analytics.EventTracker.ContentType
import analytics.EventTracker.FlowType
import analytics.EventTracker.HomeTab
import analytics.EventTracker.PromoCard
import analytics.EventTracker.PurchaseItem
import analytics.EventTracker.SearchContext
import analytics.logArticleFavorited
import analytics.logArticleShared
import analytics.logArticleViewed
import analytics.logCatalogItemViewed
import analytics.logCollectionViewed
import analytics.logContentSelected
import analytics.logContentTitleShown
import analytics.logFlowFinished
import analytics.logFlowStarted
import analytics.logIssueReadStatus
import analytics.logNavigation
import analytics.logNewspaperOpened
import analytics.logNewspaperViewed
import analytics.logPromoCardAction
import analytics.logSearchFiltered
import analytics.logSearchResultClicked
import analytics.logTermSearched
import app.background.BackgroundCallable
import app.events.ServiceChanged
import app.events.ServiceFlagChanged
import app.factory2.GeneralInfo
import app.library.LibraryItem
import articles.Article
import app.bus.EventBus
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import io.reactivex.schedulers.Schedulers
import spoor.ReaderTracker
import logging.Logger
import java.util.UUID
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleFromCallable

/**
 * The Disposables returned by the subscribe calls in this class are discarded, so lint's
 * CheckResult warning is silenced for the whole class.
 */
@SuppressLint("CheckResult")
class SpoorTracker(
    context: Context,
    private val generalInfo: GeneralInfo,
    private val serviceManager: ServiceManager,
) : EventTracker {

    /**
     * Declared above the init block because Kotlin runs property initializers and init blocks in
     * source order; placed below it, init would call updateSpoorId on a session that is not yet
     * assigned.
     */
    private val session = SpoorSession()

    init {
        // This first call runs synchronously, so a missing ReaderTracker.instance surfaces as a
        // RuntimeException thrown from the constructor.
        session.updateSpoorId()
        // Each ServiceChanged or ServiceFlagChanged event writes both ids again; for the same
        // deviceId the spoorId comes out unchanged, so in practice only the serviceId follows the
        // current service.
        EventBus.instance.listen(ServiceChanged::class.java).subscribe {
            session.updateSpoorId()
        }
        EventBus.instance.listen(ServiceFlagChanged::class.java).subscribe {
            session.updateSpoorId()
        }
    }

    /**
     * Declared inner so it can read the outer generalInfo and serviceManager without taking them
     * as parameters.
     */
    private inner class SpoorSession {

        /**
         * Fire-and-forget: the method returns at once, the BackgroundCallable runs on an io
         * thread, its result goes to an empty consumer, and any exception it throws is sent to
         * Logger.error instead of reaching the caller.
         */
        fun sendScreen(screen: String, path: String?) {
            SingleFromCallable(BackgroundCallable(screen, path))
                .subscribeOn(Schedulers.io())
                .subscribe(ConsumerSingleObserver<Any>({}, { e -> Logger.error(e) }))
        }

        fun updateSpoorId() {
            val spoorTracker = ReaderTracker.instance
                ?: throw RuntimeException("Spoor is not initialized")
            // The spoor id is a name-based UUID derived from the install id
            val deviceId = generalInfo.deviceId?.toByteArray(Charsets.UTF_8)
            // nameUUIDFromBytes builds a version 3 (MD5-based) UUID, so the same deviceId bytes
            // always yield the same id string across launches.
            val spoorId = UUID.nameUUIDFromBytes(deviceId).toString()
            // Null when no service is current, in which case serviceId is set to null.
            val currentServiceId = serviceManager.currentService?.id

            // Both fields are assigned only after both values are computed, so an exception while
            // computing them leaves the previous ids on the tracker.
            spoorTracker.spoorId = spoorId
            spoorTracker.serviceId = currentServiceId
        }
    }

    /**
     * Sent through sendScreen with no path, so this returns before the background work runs.
     */
    override fun trackNewspaperFavorited(newspaper: LibraryItem?) =
        session.sendScreen("replica", null)

    override fun trackPaywallAction(context: Activity, path: String) =
        session.sendScreen("catalog", null)

    /**
     * An empty body means this tracker records nothing for the event; the same holds for every
     * other override here with an empty block.
     */
    override fun trackNewspaperOpened(newspaper: LibraryItem?) { }

    override fun trackAppStarted() { }

    /**
     * The article's title block text becomes the path; navigationType, direction, to and
     * replaceCurrent are not read.
     */
    override fun trackArticleTransition(
        navigationType: String,
        direction: String,
        article: Article,
        to: Article?,
        replaceCurrent: Boolean,
    ) = session.sendScreen("article", article.titleBlock.text)

    override fun trackSearchOpened(context: Activity) { }

    override fun trackRatingChanged(stars: Int) { }

    override fun trackSettingsOpened(context: Activity) { }

    override fun trackLanguageChanged(selection: String) { }

    /**
     * Expression-bodied overrides like this one bypass the session and hand their arguments
     * straight to the matching top-level analytics function.
     */
    override fun trackContentShared(contentType: ContentType, contentId: String) =
        logContentTitleShown(contentType, contentId)

    /**
     * flowId, from and to are forwarded unchanged to logFlowFinished.
     */
    override fun trackFlowTransition(flowId: String, from: String, to: FlowStep) =
        logFlowFinished(flowId, from, to)

    override fun trackPromoCardAction(cardId: PromoCard, action: CardAction, homeTab: HomeTab) =
        logPromoCardAction(cardId, action, homeTab)

    override fun trackSessionEnded() { }

    override fun trackLogout() { }

    override fun trackPaywallShown(context: Activity) { }

    override fun trackNotificationsToggled(isEnabled: Boolean) { }

    override fun trackAutoRenewToggled(isEnabled: Boolean) { }

    override fun trackOnboardingStarted() { }

    override fun trackOnboardingCompleted() { }

    override fun trackTutorialSkipped() { }

    override fun trackNavigation(urlPath: String, broadlyEvent: String) =
        logNavigation(urlPath, broadlyEvent)

    override fun trackPaywallDismissed(context: Activity) { }

    override fun trackSearchQuery(method: String) { }

    override fun trackShareDialogOpened(context: Activity) { }

    override fun trackConsentChanged(permission: String, isEnabled: Boolean) { }

    override fun trackFavoriteToggled(newspaper: Publication, isFavorite: Boolean) { }

    override fun trackArticleShared(context: Activity, article: Article, ) =
        logArticleShared(context, article)

    override fun trackSearchResultClicked(context: Activity, query: String, resultType: SearchContext) =
        logSearchResultClicked(context, query, resultType)

    override fun trackNewspaperRemoved(item: LibraryItem) { }

    override fun trackSessionStarted() { }

    override fun trackDownloadsCleared() { }

    override fun trackPermissionResponse(action: ConsentResult) { }

    override fun trackIssueDownloaded(newspaper: Publication) { }

    override fun trackCatalogOpened(context: Activity) { }

    override fun trackAccountCreated() { }

    override fun trackLoginCompleted() { }

    override fun trackErrorShown(section: String) { }

    override fun trackHomeOpened() { }

    /**
     * The category string is passed to logTermSearched in the search-term position.
     */
    override fun trackCategoryViewed(context: Activity, category: String) =
        logTermSearched(context, category)

    override fun trackServiceConnected(method: String, service: Service) { }

    override fun trackNewspaperOpenedFrom(context: Activity, newspaper: LibraryItem) =
        logNewspaperOpened(context, newspaper)

    override fun trackAppClosed() { }

    /**
     * product and currency are forwarded in that order to logContentSelected.
     */
    override fun trackSubscriptionStarted(product: String, currency: String) =
        logContentSelected(product, currency)

    override fun trackCollectionOpened(context: Activity) { }

    override fun trackIssueOpened(context: Activity, newspaper: Publication) { }

    override fun trackSearchFiltered(context: Activity, filterType: String, query: String) =
        logSearchFiltered(context, filterType, query)

    override fun trackArticleOpenedFrom(context: Activity, article: Article) =
        logArticleViewed(context, article)

    override fun trackPersonalizationStarted(context: Activity) { }

    override fun trackPurchaseCompleted(copy: String) { }

    override fun trackArticleFavorited(article: Article) =
        logArticleFavorited(article)

    override fun trackSubscriptionRestored() { }

    override fun trackPurchase(item: PurchaseItem, newspaper: Publication?) { }

    override fun trackTrialStarted() { }

    /**
     * The four strings are forwarded by position, so callers must keep the issueId, month, day,
     * status order.
     */
    override fun trackIssueReadStatus(issueId: String, issueMonth: String, issueDay: String, status: String) =
        logIssueReadStatus(issueId, issueMonth, issueDay, status)

    override fun trackFeedRefreshed() { }

    override fun trackNewspaperShared(context: Activity, newspaper: LibraryItem) =
        logNewspaperViewed(context, newspaper)

    override fun trackIssueSharedFrom(context: Activity, issue: Publication) =
        logCatalogItemViewed(context, issue)

    override fun trackIssueRemoved(newspaper: Publication) { }

    /**
     * isStart is not read; every call goes to logFlowStarted with the remaining arguments.
     */
    override fun trackFlowChanged(isStart: Boolean, flowId: String, from: String, to: FlowStep) =
        logFlowStarted(flowId, from, to)

    override fun trackCollectionViewed(context: Activity, collection: Collection) =
        logCollectionViewed(context, collection)

    /**
     * The amount and currency are dropped, as with the other empty overrides.
     */
    override fun trackRevenue(amount: Double, currency: String) { }

    override fun trackBannerClicked(context: Activity) { }

    override fun trackBannerShown(context: Activity) { }
}
