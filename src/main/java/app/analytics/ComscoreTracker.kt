/*
 * Maps the app's EventTracker callbacks onto comScore's static Analytics calls: each override
 * either makes one such call or returns without effect. Screen opens go through one private helper
 * that sends a labelled view event, while app start and close and session start and end drive the
 * foreground and activity notifications. The tracker keeps no state of its own, so it passes calls
 * through in whatever order the caller makes them.
 */
package app.analytics

import analytics.EventTracker
import android.app.Activity
import app.library.LibraryItem
import articles.Article
import com.comscore.Analytics
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication

/**
 * Reports to comScore: the app's foreground and user-activity state, and a view event for each main
 * screen opened. Other events are not measured by comScore.
 */
class ComscoreTracker : EventTracker {

    /**
     * Sends a view event whose only label is ns_category set to the given screen name; for
     * example, trackPaywallShown sends {"ns_category": "paywall"}. Every screen override passes a
     * fixed literal, so the categories comScore sees are exactly the literals used in this class.
     */
    private fun view(screen: String) {
        Analytics.notifyViewEvent(mapOf("ns_category" to screen))
    }

    /**
     * Starts the foreground span that trackAppClosed ends with notifyExitForeground.
     */
    override fun trackAppStarted() { Analytics.notifyEnterForeground() }
    override fun trackNotificationsToggled(enabled: Boolean) {}
    override fun trackAutoRenewToggled(enabled: Boolean) {}
    override fun trackSearchQuery(query: String) {}
    override fun trackConsentChanged(type: String, granted: Boolean) {}
    override fun trackErrorShown(message: String) {}
    override fun trackFeedRefreshed() {}
    override fun trackSearchOpened(context: Activity) { view("search") }
    override fun trackSettingsOpened(context: Activity) { view("settings") }
    override fun trackLanguageChanged(lang: String) {}
    override fun trackRatingChanged(value: Int) {}
    /**
     * A null newspaper still counts as a newspaper view, because the item is never read.
     */
    override fun trackNewspaperOpened(newspaper: LibraryItem?) { view("newspaper") }
    override fun trackOnboardingStarted() {}
    override fun trackOnboardingCompleted() {}
    override fun trackLogout() {}
    /**
     * Session start and end mark the user active and inactive, separately from the foreground
     * calls made on app start and close.
     */
    override fun trackSessionStarted() { Analytics.notifyUxActive() }
    override fun trackSessionEnded() { Analytics.notifyUxInactive() }
    override fun trackFlowChanged(isStart: Boolean, to: String, from: String, flowType: EventTracker.FlowType) {}
    override fun trackPersonalizationStarted(context: Activity) {}
    override fun trackIssueDownloaded(newspaper: Publication) {}
    override fun trackIssueRemoved(newspaper: Publication) {}
    override fun trackTrialStarted() {}
    override fun trackIssueSharedFrom(activity: Activity, newspaperData: Publication) {}
    override fun trackFavoriteToggled(newspaperData: Publication, isFavorite: Boolean) {}
    override fun trackAccountCreated() {}
    override fun trackLoginCompleted() {}
    override fun trackPurchase(item: EventTracker.PurchaseItem, publication: Publication?) {}
    override fun trackServiceConnected(provider: String, linkType: Service) {}
    override fun trackPurchaseCompleted(itemClass: String) {}
    override fun trackPaywallShown(context: Activity) { view("paywall") }
    override fun trackPermissionResponse(response: EventTracker.ConsentResult) {}
    override fun trackShareDialogOpened(context: Activity) {}
    override fun trackPaywallDismissed(context: Activity) {}
    override fun trackNewspaperRemoved(newspaper: LibraryItem) {}
    override fun trackNewspaperFavorited(newspaper: LibraryItem?) {}
    override fun trackDownloadsCleared() {}
    override fun trackSubscriptionRestored() {}
    override fun trackPaywallAction(activity: Activity, action: String) {}
    override fun trackArticleTransition(contentId: String, contentName: String, fromArticle: Article, toArticle: Article?, isFromUser: Boolean) {}
    override fun trackAppClosed() { Analytics.notifyExitForeground() }
    override fun trackCatalogOpened(context: Activity) { view("catalog") }
    override fun trackRevenue(revenue: Double, currencyCode: String) {}
    override fun trackTutorialSkipped() {}
    /**
     * Unlike the other screen views, this one takes no Activity, but the others never use theirs
     * either.
     */
    override fun trackHomeOpened() { view("home") }
    override fun trackCollectionOpened(context: Activity) { view("collection") }
    override fun trackBannerShown(context: Activity) {}
    override fun trackBannerClicked(context: Activity) {}
}
