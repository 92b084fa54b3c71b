/*
 * Implements EventTracker by turning tracked app actions into Firebase Analytics events, each with
 * a small Bundle of parameters. Construction subscribes to service-change and service-flag-change
 * bus events so the Firebase user id follows the active service's account number, then sets it
 * once right away. Screen-style methods go through trackScreen, which logs a screen_view event;
 * other methods call logEvent directly with fixed event names, and a few forward to flow and
 * issue-status helpers. With a null FirebaseAnalytics, every direct Firebase call is skipped
 * through the safe calls, but the forwarded helpers still run.
 */
package app.analytics

import analytics.EventTracker
import analytics.logFlowFinished
import analytics.logFlowStarted
import analytics.logIssueReadStatus
import android.app.Activity
import android.os.Bundle
import app.ads2.ActiveServiceHolder
import app.events.ServiceChanged
import app.events.ServiceFlagChanged
import app.factory2.AppConfiguration
import articles.Article
import app.library.LibraryItem
import app.bus.EventBus
import com.google.firebase.analytics.FirebaseAnalytics
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import logging.Logger as AppLog

/**
 * Analytics tracker that sends events to Firebase.
 */
class AnalyticsTracker2(
    val analytics: FirebaseAnalytics?,
    val appConfiguration: AppConfiguration
) :  EventTracker {

    /**
     * The two subscriptions are registered before the first updateUserId call, so a later service
     * or flag change also refreshes the id. Function1Consumer2 wraps each lambda as an RxJava
     * Consumer; the lambda ignores the event's content and only re-reads the active service.
     */
    init {
        EventBus.instance.listen(ServiceChanged::class.java).subscribe(Function1Consumer2<ServiceChanged> { updateUserId() })
        EventBus.instance.listen(ServiceFlagChanged::class.java).subscribe(Function1Consumer2<ServiceFlagChanged> { updateUserId() })
        updateUserId()
    }
    /**
     * Each screen-style override ends up here, passing a fixed or built screen name; null values
     * are stored as null entries in the Bundle, as happens when callers pass no screen class.
     */
    fun trackScreen(name: String?, screenClass: String?) {
        analytics?.logEvent("screen_view", Bundle().apply {
            putString("screen_name", name)
            putString("screen_class", screenClass)
        })
    }

    // Keeps the Firebase user id in sync with the active service
    fun updateUserId() {
        // With no active service, or no account number, id is null, and setUserId(null) clears the
        // Firebase user id. An account number of 12345 gives the id "12345".
        val svc = ActiveServiceHolder.getActiveService()
        val id = svc?.accountNumber?.toString()
        analytics?.setUserId(id)

        // The custom uid property is only set when the configuration enables it
        if (appConfiguration.analyticsSettings.customUserIdEnabled) {
            // The same id, null included, is written to the uid_custom property. When the setting
            // is off, the property is not touched at all, so any value written earlier stays in
            // place.
            analytics?.setUserProperty("uid_custom", id)
        }
    }

    override fun trackNavigation(from: String, to: String) {
        analytics?.logEvent("PR_Translate", Bundle().apply {
            putString("from", from)
            putString("to", to)
        })
    }

    override fun trackIssueDownloaded(newspaper: Publication) {
        analytics?.logEvent("PR_Favorite_Added", Bundle().apply {
            putString("title", newspaper.displayId)
        })
    }

    override fun trackIssueRemoved(newspaper: Publication) {
        analytics?.logEvent("PR_Favorite_Removed", Bundle().apply {
            putString("title", newspaper.displayId)
        })
    }

    override fun trackServiceConnected(method: String, service: Service) {
        analytics?.logEvent("login", Bundle().apply {
            putString("method", method)
        })
    }

    override fun trackArticleFavorited(article: Article) {
        analytics?.logEvent("PR_Bookmark_Changed", Bundle().apply {
            putString("title", article.slug)
            putString("action", "added")
        })
    }

    override fun trackLanguageChanged(selection: String) {
        analytics?.logEvent("PR_Main_Menu", Bundle().apply {
            putString("selection", selection)
        })
    }

    override fun trackRatingChanged(age: Int) {
        analytics?.logEvent("PR_Issue_Date_Changed", Bundle().apply {
            putInt("age", age)
        })
    }

    override fun trackSubscriptionStarted(contentId: String, contentName: String) {
        analytics?.logEvent("PR_Payment_Restore", Bundle().apply {
            putString("content_id", contentId)
            putString("content_name", contentName)
        })
    }

    /**
     * Item fields are copied as they are. A missing publication, or a missing publication type,
     * yields empty strings, so the three content parameters are always present in the Bundle.
     */
    override fun trackPurchase(item: EventTracker.PurchaseItem, publication: Publication?) {
        analytics?.logEvent("add_to_cart", Bundle().apply {
            putString("item_id", item.itemId)
            putString("item_name", item.itemName)
            putString("item_category", item.itemCategory.value)
            putDouble("price", item.price)
            putString("currency", item.currency)
            putInt("quantity", item.quantity)
            putDouble("value", item.value)
            putString("content_id", publication?.catalogId ?: "")
            putString("content_name", publication?.displayId ?: "")
            putString("content_category", publication?.publicationType?.analyticsName ?: "")
        })
    }

    override fun trackSearchQuery(method: String) {
        analytics?.logEvent("sign_up", Bundle().apply {
            putString("method", method)
        })
    }

    override fun trackContentShared(content: EventTracker.ContentType, title: String) {
        analytics?.logEvent("PR_Shared", Bundle().apply {
            putString("content", content.name)
            putString("title", title)
        })
    }

    override fun trackSearchFiltered(context: Activity, type: String, term: String) {
        analytics?.logEvent("PR_Search_Dropdown_Clicked", Bundle().apply {
            putString("type", type)
            putString("name", term)
        })
    }
    override fun trackPurchaseCompleted(copy: String) {  }

    /**
     * The boolean is turned into an "added" or "removed" action string next to the publication's
     * displayId.
     */
    override fun trackFavoriteToggled(newspaper: Publication, isFavorite: Boolean) {
        analytics?.logEvent("PR_AutoDownload_Switched", Bundle().apply {
            putString("action", if (isFavorite) "added" else "removed")
            putString("title", newspaper.displayId)
        })
    }

    override fun trackConsentChanged(permission: String, granted: Boolean) {
        // No-op
    }

    override fun trackPromoCardAction(
        card: EventTracker.PromoCard,
        action: EventTracker.CardAction,
        context: EventTracker.HomeTab
    ) {
        analytics?.logEvent("PR_Banner", Bundle().apply {
            putString("card", card.value)
            putString("action", action.value)
            putString("context", context.value)
        })
    }

    override fun trackPermissionResponse(action: EventTracker.ConsentResult) {
        // No-op
    }

    override fun trackArticleTransition(
        navigationType: String,
        direction: String,
        article: Article,
        previousArticle: Article?,
        textView: Boolean
    ) {
        // Only the exact value "swipe" selects the swipe event. Any other value, including "Swipe"
        // with a capital letter, logs BE_Stories_Navigate.
        val eventName = if (navigationType == "swipe") "BE_Stories_Swipe" else "BE_Stories_Navigate"

        // The section label is the first of these that exists: sectionName, then the first
        // collection, then the first collection name, then the literal "Online stories". For
        // example, a null sectionName, empty collections and mCollectionNames ["Sports"] give
        // "Sports".
        val paragraph = if (article.sectionName != null) {
            article.sectionName
        } else if (article.collections.isNotEmpty()) {
            article.collections.first()
        } else if (!article.mCollectionNames.isNullOrEmpty()) {
            article.mCollectionNames.first()
        } else {
            "Online stories"
        }

        val typeVal = when(textView) {
            true -> "Replicate text view"
            false -> "RSS feed"
        }
        // The label is combined with the view type. With the example above and textView false, the
        // section_name parameter becomes "Sports - RSS feed".
        val localParagraph = "$paragraph - $typeVal"

        // The previous article's key is its title text and date joined by an underscore. It is
        // written to the local log and sent as previous_article only when a previous article
        // exists. A missing title block turns into the text "null" inside the template, giving
        // "null_<date>".
        val lastPage = previousArticle
        if (lastPage != null) {
            AppLog.log("${lastPage.getTitleBlock(true)?.text}_${lastPage.dateString}")
        }

        analytics?.logEvent(eventName, Bundle().apply {
            putString("direction", direction)
            putString("section_name", localParagraph)
            putString("article_date", article.dateString)
            putString("article_title", article.getTitleBlock(true)?.text)
            putString("author", article.subtitle?.text)
            putString("issue_date", article.issue?.dateCode)
            // The page number is converted to text, and it becomes null when the article has no
            // footer or no number.
            putString("page_number", article.footer?.number?.toString())
            if (lastPage != null) {
                putString("previous_article", "${lastPage.getTitleBlock(true)?.text}_${lastPage.dateString}")
            }
            putString("issue_title", article.issue?.title)
        })
    }

    override fun trackPaywallShown(context: Activity) {
        trackScreen("screen_auth_sign_in", null)
    }

    override fun trackPaywallDismissed(context: Activity) {
        trackScreen("Downloaded", "PR_Downloaded")
    }

    override fun trackPaywallAction(context: Activity, path: String) {
        trackScreen(path, "PR_Catalog")
    }

    override fun trackTrialStarted() {
        // No-op
    }

    override fun trackSubscriptionRestored() {
        // This event is logged with a null Bundle, so it carries no custom parameters.
        analytics?.logEvent("PR_Signup_Form", null)
    }

    /**
     * The work is delegated to the logFlowFinished helper from the analytics package, which
     * receives all three arguments unchanged.
     */
    override fun trackFlowTransition(from: String, to: String, flowType: EventTracker.FlowType) {
        logFlowFinished(from, to, flowType)
    }

    override fun trackTutorialSkipped() {
        analytics?.logEvent("PR_All_Payment_Options", null)
    }

    override fun trackAutoRenewToggled(enabled: Boolean) {
        // No-op
    }

    override fun trackOnboardingStarted() {
        // No-op
    }

    override fun trackOnboardingCompleted() {
        // No-op
    }

    override fun trackAccountCreated() {
        // No-op
    }

    override fun trackRevenue(value: Double, currency: String) {
        analytics?.logEvent("purchase", Bundle().apply {
            putDouble("value", value)
            putString("currency", currency)
        })
    }

    override fun trackIssueOpened(context: Activity, newspaper: Publication) {
        trackScreen("Listen to ${newspaper.displayId}", "PR_Listen")
    }

    override fun trackNewspaperOpened(newspaper: LibraryItem?) {
        // No-op
    }

    override fun trackIssueReadStatus(issueId: String, issueDate: String, issueTitle: String, status: String) {
        logIssueReadStatus(issueId, issueDate, issueTitle, status)
    }

    override fun trackDownloadsCleared() {
        // No-op
    }

    override fun trackLogout() {
        // An empty Bundle is passed instead of null; either way, the event carries no custom
        // parameters.
        analytics?.logEvent("PR_SourceAndFeed", Bundle())
    }

    override fun trackSessionStarted() {
        analytics?.logEvent("PR_Signin_Form", null)
    }

    override fun trackSignUpShown() {
        trackScreen("screen_auth_sign_up", null)
    }

    override fun trackLoginCompleted() {
        // This logs Firebase's predefined login event with no parameters. trackServiceConnected
        // logs the same "login" name but adds a method parameter.
        analytics?.logEvent(FirebaseAnalytics.Event.LOGIN, null)
    }

    override fun setScreenName(activity: Activity, screenName: String) {
        // The screen class is the runtime simple class name of the activity instance, so a
        // subclass reports its own name rather than its parent's.
        trackScreen(screenName, activity.javaClass.simpleName)
    }

    override fun trackErrorShown(section: String) {
        trackScreen("Section - $section", "PR_Settings")
    }

    override fun trackSessionEnded() {
        // No-op
    }

    override fun trackAppStarted() {
        // No-op
    }

    override fun trackAppClosed() {
        // No-op
    }

    override fun trackNewspaperOpenedFrom(context: Activity, newspaper: LibraryItem) {
        // The screen name is the issueKey taken from the item's metadata, reported with a fixed
        // replica screen class.
        trackScreen(newspaper.getMetadata().issueKey, "PR_Replica")
    }

    override fun trackNewspaperFavorited(newspaper: LibraryItem?) {
        // No-op
    }

    override fun trackNewspaperRemoved(item: LibraryItem) {
        // No-op
    }

    override fun trackHomeOpened() {
        trackScreen("Accounts", "PR_Accounts")
    }

    override fun trackFeedRefreshed() {
        // No-op
    }

    override fun trackCatalogOpened(context: Activity) {
        trackScreen("screen_welcome", null)
    }

    override fun trackSearchOpened(context: Activity) {
        trackScreen("screen_explore_publication_details", null)
    }

    override fun trackPersonalizationStarted(context: Activity) {
        trackScreen("screen_expired_free_trial", null)
    }

    override fun trackNotificationsToggled(enabled: Boolean) {
        analytics?.logEvent("PR_Account_Delete", Bundle().apply {
            // The enabled flag is sent as a boolean parameter named "result".
            putBoolean("result", enabled)
        })
    }

    override fun trackArticleOpenedFrom(context: Activity, article: Article) {
        trackScreen(article.slug, "PR_Article_Text")
    }

    override fun trackArticleShared(context: Activity, article: Article) {
        trackScreen("Comments list for ${article.slug}", "PR_Comments")
    }

    override fun trackSearchResultClicked(context: Activity, term: String, contextName: EventTracker.SearchContext) {
        // The term and the context value are built into one screen name. A term of "news" with a
        // context value of "catalog" gives "Search Results for news (catalog)".
        trackScreen("Search Results for $term (${contextName.value})", "PR_Search")
    }

    override fun trackIssueSharedFrom(context: Activity, newspaper: Publication) {
        trackScreen("Order ${newspaper.displayId}", "PR_Issue_Order")
    }

    override fun trackCollectionViewed(context: Activity, collection: Collection) {
        // The collection's name is appended to a fixed prefix, so each collection reports as its
        // own screen name.
        trackScreen("Bookmarks - ${collection.name}", "PR_Bookmarks")
    }

    override fun trackNewspaperShared(context: Activity, newspaper: LibraryItem) {
        trackScreen(newspaper.getMetadata().issueKey, "PR_Issue_Flow")
    }

    override fun trackCategoryViewed(context: Activity, term: String) {
        analytics?.logEvent("PR_Search_Activated", Bundle().apply {
            putString("term", term)
        })
    }

    override fun trackSettingsOpened(context: Activity) {
        trackScreen("screen_explore_supplement_screen", null)
    }

    override fun trackCollectionOpened(context: Activity) {
        trackScreen("screen_home_latest_news", null)
    }

    /**
     * Only from, to and flowType are passed to logFlowStarted; the started argument takes no part
     * in the call.
     */
    override fun trackFlowChanged(started: Boolean, from: String, to: String, flowType: EventTracker.FlowType) {
        logFlowStarted(from, to, flowType)
    }

    override fun trackBannerShown(context: Activity) {
        trackScreen("screen_home_latest_issues", null)
    }

    override fun trackShareDialogOpened(context: Activity) {
        trackScreen("screen_splash", null)
    }

    override fun trackBannerClicked(context: Activity) {
        // Like the other screen overrides that take only an activity, this sends a fixed screen
        // name with a null screen class, and the activity itself is not used.
        trackScreen("screen_free_trial", null)
    }
}
