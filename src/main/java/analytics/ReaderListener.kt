/*
 * Declares the reader's navigation and app callbacks next to the EventTracker events, with an
 * empty body for each, so an implementation can be passed wherever an EventTracker is wanted even
 * if it overrides nothing. The on* callbacks and the track* events are separate members even where
 * their names are close. For example, onSessionStarted and trackSessionStarted each keep their own
 * empty body, as do onNewspaperFavorited and trackNewspaperFavorited, so overriding one leaves the
 * other silent. The interface keeps no state and needs no order of calls.
 */
package analytics

import android.app.Activity
import app.common.Newspaper
import app.catalog.items.Article as FeedItem
import app.library.LibraryItem
import articles.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication

/**
 * Listener for the reader's own navigation and app events (the on* callbacks). Every callback, and
 * every [EventTracker] event, has an empty default body, so an implementation overrides only the
 * events it reports.
 */
interface ReaderListener : EventTracker {

    /**
     * previous is nullable, so an override must handle a navigation that comes with no earlier
     * article; article itself is a non-null type.
     */
    fun onArticleNavigated(navigationType: String, direction: String, article: Article, previous: Article?, firstOrientation: Boolean) {}
    /**
     * item is nullable here and in onFeedItemHidden but not in onFeedItemClicked, so a shown or
     * hidden item may arrive as null while a clicked one cannot.
     */
    fun onFeedItemShown(item: FeedItem?) {}
    fun onArticleClosed() {}
    fun onSettingsOpened(context: Activity) {}
    fun onPageSelected(i: Int) {}
    fun onHelpOpened(context: Activity) {}
    fun onSortSelected(selection: String) {}
    fun onAppStarted() {}
    fun onAppStopped() {}
    fun onSignInOpened(context: Activity) {}
    fun onNightModeChanged(enabled: Boolean) {}
    fun onTextViewChanged(enabled: Boolean) {}
    fun onDownloadStarted() {}
    fun onDownloadFinished() {}
    fun onDownloadCancelled() {}
    fun onRegistrationOpened(context: Activity) {}
    fun onRegistrationCompleted(method: String) {}
    fun onStoreOpened(context: Activity) {}
    fun onPermissionResult(permission: String, granted: Boolean) {}
    /**
     * The added flag is passed straight to the override; onNewspaperRemoved is a separate callback
     * with its own empty body.
     */
    fun onNewspaperFavorited(newspaper: Newspaper, added: Boolean) {}
    fun onCategoryOpened(activity: Activity, i: Int, title: String) {}
    fun onFeedItemClicked(item: FeedItem) {}
    fun onSessionStarted() {}
    fun onSessionEnded() {}
    fun onConsentResult(action: EventTracker.ConsentResult) {}
    fun onNewspaperDownloaded(newspaper: Newspaper) {}
    fun onBookmarksOpened(context: Activity) {}
    fun onTutorialShown() {}
    fun onTutorialSkipped() {}
    fun onSectionSelected(section: String) {}
    fun onTutorialCompleted() {}
    fun onSignInCompleted(method: String, service: Service) {}
    fun onTabSelected(i: Int, title: String) {}
    fun onRefresh() {}
    fun onFeedItemHidden(item: FeedItem?) {}
    fun onDownloadsOpened(context: Activity) {}
    fun onNewspaperOpened(context: Activity, newspaper: Newspaper) {}
    fun onAccountOpened(context: Activity) {}
    fun onTextCopied(copy: String) {}
    fun onPrintRequested() {}
    fun onDeepLinkOpened(context: Activity, path: String) {}
    /**
     * newspaper may be null; PurchaseItem is the type that EventTypes also names CartItem.
     */
    fun onPurchaseStarted(item: EventTracker.PurchaseItem, newspaper: Newspaper?) {}
    fun onListenStarted() {}
    fun onListenStopped() {}
    fun onNewspaperRemoved(newspaper: Newspaper) {}
    /**
     * d1 comes with a currency string; trackRevenue below takes the same pair of types but keeps
     * its own empty body.
     */
    fun onPurchaseCompleted(d1: Double, currency: String) {}
    fun onSearchOpened(context: Activity) {}
    fun onLibraryOpened(context: Activity) {}

    /**
     * Each member from here on overrides an EventTracker event with an empty body. These take
     * Publication or LibraryItem where the on* callbacks above take Newspaper, so one override
     * cannot serve both groups.
     */
    override fun trackAppStarted() {}
    override fun trackNotificationsToggled(enabled: Boolean) {}
    override fun trackAutoRenewToggled(enabled: Boolean) {}
    override fun trackSearchQuery(query: String) {}
    override fun trackConsentChanged(type: String, granted: Boolean) {}
    override fun trackErrorShown(message: String) {}
    override fun trackFeedRefreshed() {}
    override fun trackSearchOpened(context: Activity) {}
    override fun trackSettingsOpened(context: Activity) {}
    override fun trackLanguageChanged(lang: String) {}
    override fun trackRatingChanged(value: Int) {}
    override fun trackNewspaperOpened(newspaper: LibraryItem?) {}
    override fun trackOnboardingStarted() {}
    override fun trackOnboardingCompleted() {}
    override fun trackLogout() {}
    override fun trackSessionStarted() {}
    override fun trackSessionEnded() {}
    override fun trackFlowChanged(isStart: Boolean, to: String, from: String, flowType: EventTracker.FlowType) {}
    override fun trackPersonalizationStarted(context: Activity) {}
    override fun trackIssueDownloaded(newspaper: Publication) {}
    override fun trackIssueRemoved(newspaper: Publication) {}
    override fun trackTrialStarted() {}
    override fun trackIssueSharedFrom(activity: Activity, newspaperData: Publication) {}
    override fun trackFavoriteToggled(newspaperData: Publication, isFavorite: Boolean) {}
    override fun trackAccountCreated() {}
    override fun trackLoginCompleted() {}
    /**
     * publication is nullable, like newspaper in onPurchaseStarted.
     */
    override fun trackPurchase(item: EventTracker.PurchaseItem, publication: Publication?) {}
    override fun trackServiceConnected(provider: String, linkType: Service) {}
    override fun trackPurchaseCompleted(itemClass: String) {}
    override fun trackPaywallShown(context: Activity) {}
    /**
     * Takes the same ConsentResult type as onConsentResult, which EventTypes also names
     * PopUpAction.
     */
    override fun trackPermissionResponse(response: EventTracker.ConsentResult) {}
    override fun trackShareDialogOpened(context: Activity) {}
    override fun trackPaywallDismissed(context: Activity) {}
    override fun trackNewspaperRemoved(newspaper: LibraryItem) {}
    override fun trackNewspaperFavorited(newspaper: LibraryItem?) {}
    override fun trackDownloadsCleared() {}
    override fun trackSubscriptionRestored() {}
    override fun trackPaywallAction(activity: Activity, action: String) {}
    /**
     * toArticle is nullable while fromArticle is not.
     */
    override fun trackArticleTransition(contentId: String, contentName: String, fromArticle: Article, toArticle: Article?, isFromUser: Boolean) {}
    override fun trackAppClosed() {}
    override fun trackCatalogOpened(context: Activity) {}
    override fun trackRevenue(revenue: Double, currencyCode: String) {}
    override fun trackTutorialSkipped() {}
    override fun trackHomeOpened() {}
    override fun trackCollectionOpened(context: Activity) {}
    override fun trackBannerShown(context: Activity) {}
    override fun trackBannerClicked(context: Activity) {}
}
