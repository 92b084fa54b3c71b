/*
 * Turns EventTracker callbacks into flat string-keyed events sent to PlatformClient under the
 * given table name. Most screen-style callbacks go through trackScreen as a screen_view with
 * screen_name and screen_class. Others build their own Bundle and call EventLogger.logEvent
 * directly, and several record nothing. EventLogger turns every Bundle value into a string, adds
 * the shared extraParams map and the event name, then tracks and uploads at once. extraParams is
 * filled at construction and again whenever the event bus reports ServiceChanged or
 * ServiceFlagChanged, so later events carry the current auth0 ID.
 */
package app.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import analytics.EventTracker
import androidx.core.os.bundleOf
import app.ads2.ActiveServiceHolder
import app.bus.EventBus
import app.library.LibraryItem
import app.events.ServiceChanged
import app.events.ServiceFlagChanged
import articles.Article
import com.evsanor.camdennews.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import platform.PlatformClient

class AnalyticsTracker(appContext: Context, tableName: String) : EventTracker {

    private val eventLogger = EventLogger()
    /**
     * Holds the auth0 and app_name values added to every event; each refresh overwrites the same
     * two keys, so the map never grows beyond them.
     */
    private val extraParams = linkedMapOf<String, String>()
    private val tableName: String = tableName
    private val appContext: Context = appContext

    /**
     * Defaults are filled before subscribing, so events sent before any bus notification still
     * carry auth0 and app_name; either bus event then triggers a full refill.
     */
    init {
        populateDefaultParams()
        EventBus.instance.listen(ServiceChanged::class.java)
            .subscribe {
                populateDefaultParams()
            }
        EventBus.instance.listen(ServiceFlagChanged::class.java)
            .subscribe {
                populateDefaultParams()
            }
    }

    /**
     * Left empty, so no event is recorded; the same holds for every other empty override below.
     */
    override fun trackAppStarted() {
    }

    override fun trackFeedRefreshed() {
    }

    override fun trackBannerShown(context: Activity) {
        trackScreen("screen_home_latest_issues")
    }

    override fun trackBannerClicked(context: Activity) {
        trackScreen("screen_free_trial")
    }

    override fun trackErrorShown(section: String) {
        trackScreen("Section - $section", "PR_Settings")
    }

    override fun trackPromoCardAction(
        card: EventTracker.PromoCard,
        action: EventTracker.CardAction,
        context: EventTracker.HomeTab
    ) {
        // Each enum-like argument contributes its value string, giving three params in addition to
        // the shared defaults.
        val pars = bundleOf(
            "card" to card.value,
            "action" to action.value,
            "context" to context.value
        )
        eventLogger.logEvent("PR_Banner", pars)
    }

    override fun trackOnboardingStarted() {
    }

    override fun trackOnboardingCompleted() {
    }

    override fun trackTutorialSkipped() {
        eventLogger.logEvent("PR_All_Payment_Options", null)
    }

    override fun trackCatalogOpened(context: Activity) {
        trackScreen("screen_welcome")
    }

    override fun trackNewspaperShared(
        context: Activity,
        newspaper: LibraryItem
    ) {
        // The item's catalog URL becomes the screen name under the PR_Issue_Flow class.
        trackScreen(newspaper.getMetadata().catalogUrl, "PR_Issue_Flow")
    }

    override fun trackIssueSharedFrom(context: Activity, newspaper: Publication) {
        trackScreen("Order ${newspaper.displayId}", "PR_Issue_Order")
    }

    override fun trackSearchResultClicked(
        context: Activity,
        term: String,
        contextName: EventTracker.SearchContext
    ) {
        // For example, term rome with a context value of global gives the screen name "Search
        // Results for rome (global)".
        trackScreen("Search Results for $term (${contextName.value})", "PR_Search")
    }

    override fun trackSearchFiltered(
        context: Activity,
        type: String,
        term: String
    ) {
        val pars = bundleOf("type" to type, "name" to term)
        eventLogger.logEvent("PR_Search_Dropdown_Clicked", pars)
    }

    override fun trackCategoryViewed(context: Activity, term: String) {
        val pars = bundleOf("term" to term)
        eventLogger.logEvent("PR_Search_Activated", pars)
    }

    override fun trackSearchQuery(method: String) {
        val pars = bundleOf("method" to method)
        eventLogger.logEvent("sign_up", pars)
    }

    override fun trackSettingsOpened(context: Activity) {
        trackScreen("screen_explore_supplement_screen")
    }

    override fun trackConsentChanged(permission: String, consented: Boolean) {
    }

    override fun trackAutoRenewToggled(enabled: Boolean) {
    }

    override fun trackNotificationsToggled(enabled: Boolean) {
    }

    override fun trackSessionStarted() {
        eventLogger.logEvent("PR_Signin_Form", null)
    }

    override fun trackSessionEnded() {
    }

    override fun trackAccountCreated() {
    }

    override fun trackContentShared(
        content: EventTracker.ContentType,
        title: String
    ) {
        val pars = bundleOf("content" to content.name, "title" to title)
        eventLogger.logEvent("PR_Shared", pars)
    }

    override fun trackLogout() {
    }

    override fun trackLoginCompleted() {
        trackScreen("screen_auth_sign_up")
    }

    override fun trackServiceConnected(method: String, service: Service) {
        val pars = bundleOf("method" to method)
        eventLogger.logEvent("login", pars)
    }

    override fun trackPaywallShown(context: Activity) {
        trackScreen("screen_auth_sign_in")
    }

    override fun trackSubscriptionRestored() {
        eventLogger.logEvent("PR_Signup_Form", null)
    }

    override fun trackTrialStarted() {
    }

    override fun trackPurchase(
        item: EventTracker.PurchaseItem,
        publication: Publication?
    ) {
        // A null publication leaves the three content fields as empty strings; fields that are not
        // strings arrive as their toString text because logEvent converts every value.
        val pars = bundleOf(
            "item_id" to item.itemId,
            "item_name" to item.itemName,
            "item_category" to item.itemCategory.value,
            "price" to item.price,
            "currency" to item.currency,
            "quantity" to item.quantity,
            "value" to item.value,
            "content_id" to (publication?.catalogId ?: ""),
            "content_name" to (publication?.displayId ?: ""),
            "content_category" to (publication?.publicationType?.getAnalyticsName() ?: ""),
        )
        eventLogger.logEvent("add_to_cart", pars)
    }

    override fun trackPurchaseCompleted(copy: String) {
    }

    override fun trackPaywallAction(context: Activity, path: String) {
        trackScreen(path, "PR_Catalog")
    }

    override fun trackRevenue(amount: Double, currency: String) {
        val pars = bundleOf("value" to amount, "currency" to currency)
        eventLogger.logEvent("purchase", pars)
    }

    override fun trackPaywallDismissed(context: Activity) {
        trackScreen("Downloaded", "PR_Downloaded")
    }

    override fun trackLanguageChanged(selection: String) {
        val pars = bundleOf("selection" to selection)
        eventLogger.logEvent("PR_Main_Menu", pars)
    }

    override fun trackCollectionViewed(context: Activity, collection: Collection) {
        trackScreen("Bookmarks - ${collection.name}", "PR_Bookmarks")
    }

    override fun trackPersonalizationStarted(context: Activity) {
        trackScreen("screen_expired_free_trial")
    }

    override fun trackCollectionOpened(context: Activity) {
        trackScreen("screen_home_latest_news")
    }

    override fun trackSearchOpened(context: Activity) {
        trackScreen("screen_explore_publication_details")
    }

    override fun trackRatingChanged(rating: Int) {
        // The rating is sent under the key age.
        val pars = bundleOf("age" to rating)
        eventLogger.logEvent("PR_Issue_Date_Changed", pars)
    }

    override fun trackShareDialogOpened(context: Activity) {
        trackScreen("screen_splash")
    }

    override fun trackArticleShared(
        context: Activity,
        article: Article
    ) {
        trackScreen("Comments list for ${article.slug}", "PR_Comments")
    }

    override fun trackNewspaperFavorited(newspaper: LibraryItem?) {
    }

    override fun trackNewspaperRemoved(newspaper: LibraryItem) {
    }

    override fun trackDownloadsCleared() {
    }

    override fun trackIssueRemoved(newspaper: Publication) {
        val title = newspaper.displayId
        // The single pair is spread into bundleOf, giving a one-entry bundle keyed title.
        val p = arrayOf("title" to title)
        eventLogger.logEvent("PR_Favorite_Removed", bundleOf(*p))
    }

    override fun trackIssueDownloaded(newspaper: Publication) {
        val title = newspaper.displayId
        val p = arrayOf("title" to title)
        eventLogger.logEvent("PR_Favorite_Added", bundleOf(*p))
    }

    override fun trackIssueOpened(context: Activity, newspaper: Publication) {
        trackScreen("Listen to ${newspaper.displayId}", "PR_Listen")
    }

    override fun trackNewspaperOpened(newspaper: LibraryItem?) {
    }

    override fun trackNewspaperOpenedFrom(
        context: Activity,
        newspaper: LibraryItem
    ) {
        val slug: String = newspaper.getMetadata().catalogUrl
        val p2 = "date" to newspaper.getMetadata().date.time
        bundleOf(p2)
        // Sends screen_view itself rather than through trackScreen, with the catalog URL as
        // screen_name and PR_Replica as screen_class.
        eventLogger.logEvent("screen_view", bundleOf("screen_name" to slug, "screen_class" to "PR_Replica"))
    }

    override fun trackArticleOpenedFrom(context: Activity, article: Article) {
        trackScreen(article.slug, "PR_Article_Text")
    }

    override fun trackArticleTransition(
        navigationType: String,
        direction: String,
        article: Article,
        relatedArticle: Article?,
        fromReplica: Boolean
    ) {
        // Only the exact string swipe selects the swipe event; any other navigation type,
        // including a different letter case, is logged as navigate.
        val type = if (navigationType == "swipe") {
            "BE_Stories_Swipe"
        } else {
            "BE_Stories_Navigate"
        }

        // The section falls back from sectionName to the first collection, then the first
        // collection name, then a fixed label. For example, a null sectionName, empty collections,
        // mCollectionNames of [Sports] and fromReplica true yield "Sports - Replicate text view".
        val section = article.sectionName
            ?: if (article.collections.isNotEmpty()) {
                article.collections.first()
            } else if (!article.mCollectionNames.isNullOrEmpty()) {
                article.mCollectionNames.first()
            } else {
                "Online stories"
            }

        val view = if (fromReplica) "Replicate text view" else "RSS feed"
        eventLogger.logEvent(type, bundleOf("direction" to direction, "section name" to "$section - $view"))
    }

    override fun trackPermissionResponse(action: EventTracker.ConsentResult) {
    }

    override fun trackHomeOpened() {
        trackScreen("Accounts", "PR_Accounts")
    }

    override fun trackFavoriteToggled(newspaper: Publication, add: Boolean) {
        // The Boolean becomes the action string added or removed, sent next to the publication's
        // display ID.
        val status = if (add) "added" else "removed"
        val title = newspaper.displayId
        val p1 = "action" to status
        val p2 = "title" to title
        eventLogger.logEvent("PR_AutoDownload_Switched", bundleOf(p1, p2))
    }

    override fun trackAppClosed() {
    }

    /**
     * The default null class is turned into the text null by logEvent; for example,
     * trackScreen("screen_splash") sends screen_name=screen_splash and screen_class=null.
     */
    private fun trackScreen(path: String, cls: String? = null) {
        eventLogger.logEvent("screen_view", bundleOf("screen_name" to path, "screen_class" to cls))
    }

    private fun populateDefaultParams() {
        // With no active service, auth0 is set to an empty string instead of being left out, so
        // the key is present on every event.
        val activeService = ActiveServiceHolder.getActiveService()
        extraParams["auth0"] = activeService?.getAuth0Id().orEmpty()
        extraParams["app_name"] = appContext.getString(R.string.app_label)
    }

    /**
     * Declared inner so each call reads the tracker's current tableName and extraParams.
     */
    inner class EventLogger {

        internal fun logEvent(eventName: String, bundle: Bundle?) {
            // A null bundle yields an empty map, so the event carries only the defaults and its
            // name; every value, null included, becomes its string form.
            val params = bundle?.keySet()?.associateWith { "${bundle?.get(it)}" } ?: LinkedHashMap<String, String>()

            // In map addition the later entry wins, so an extraParams key overrides a bundle key
            // of the same name, and name is always the event name.
            PlatformClient
                .getInstance()
                .track(
                    tableName,
                    params + extraParams + ("name" to eventName)
                )
            // An upload is requested after every single event rather than in batches.
            PlatformClient.getInstance().uploadEvents()
        }
    }
}
