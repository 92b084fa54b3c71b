/*
 * Turns callbacks from three listener interfaces (AnalyticsEvents, ReaderListener, ActionEvents)
 * into single text lines written through Logger, and also adds a few public methods of its own at
 * the end. Every logging method calls Logger.setTag before log, so the tag is applied again on
 * each event and the methods can be called in any order. Most events log a fixed name. Some add
 * their arguments through string templates. The sponsor-tap events also read hotspot fields from
 * the injected mirovikController, and the purchase events format amounts to two decimals.
 */
package analytics

import android.app.Activity

import app.hotspot.HotspotManager
import app.library.LibraryItem
import articles.Article

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

import logging.Logger

/**
 * mirovikController is read only by the two sponsor-tap methods, which take hotspotId and industry
 * from its currentStatus. Every other method depends only on its own arguments and on tag.
 */
class AnalyticsTracker(
    private val mirovikController: HotspotManager
) : AnalyticsEvents, ReaderListener, ActionEvents {
    /**
     * Passed to Logger.setTag on every event. A few search methods pass the same text as a literal
     * instead of this field, so editing it here does not change the tag those methods use.
     */
    private val tag = "Analytics"

    override fun trackAppStarted() {
    }

    override fun trackSessionStarted() {
        Logger.setTag(tag)
            .log("event_PR_Signin_Form")
    }

    override fun trackOnboardingStarted() {
        Logger.setTag(tag)
            .log("app_opened")
    }

    override fun trackOnboardingCompleted() {
        Logger.setTag(tag)
            .log("PR_SingleIssuePurchased")
    }

    override fun trackAppClosed() {
        Logger.setTag(tag)
            .log("PR_Threshold_10articlesFeed")
    }

    override fun trackServiceConnected(method: String, service: Service) {
        Logger.setTag(tag)
            .log("event_login method=$method")
    }

    override fun trackAutoRenewToggled(isEnabled: Boolean) {
        Logger.setTag(tag)
            .log("PR_Auto_Translated_On")
    }

    override fun trackCollectionViewed(context: Activity, collection: Collection) {
        // The collection name follows after one space, so a collection named Weekend logs
        // "screen_PR_Bookmarks Weekend".
        Logger.setTag(tag).log("screen_PR_Bookmarks ${collection.name}")
    }

    override fun trackCollectionOpened(context: Activity) {
        Logger.setTag(tag)
            .log("screen_home_latest_news")
    }

    override fun trackBannerShown(context: Activity) {
        Logger.setTag(tag)
            .log("screen_home_latest_issues")
    }

    override fun trackBannerClicked(context: Activity) {
        Logger.setTag(tag)
            .log("screen_free_trial")
    }

    override fun trackPromoCardAction(card: BannerCard, action: BannerAction, context: BannerContext) {
        // Each argument adds its value property, joined by single spaces in the order card,
        // action, context.
        Logger.setTag(tag).log("PR_Banner ${card.value} ${action.value} ${context.value}")
    }

    override fun trackCatalogOpened(context: Activity) {
        Logger.setTag(tag)
            .log("screen_welcome")
    }

    override fun trackPaywallShown(context: Activity) {
        Logger.setTag(tag)
            .log("screen_auth_sign_in")
    }

    /**
     * Logs the source before the target, so from "en" and to "fr" give "PR_Translate en to fr".
     */
    override fun trackNavigation(from: String, to: String) {
        Logger.setTag(tag)
            .log("PR_Translate $from to $to")
    }

    override fun trackPaywallDismissed(context: Activity) {
        Logger.setTag(tag)
            .log("screen_PR_Downloaded")
    }

    override fun trackTutorialSkipped() {
        Logger.setTag(tag)
            .log("PR_All_Payment_Options")
    }

    override fun trackDownloadsCleared() {
        Logger.setTag(tag)
            .log("PR_SourceAndFeed")
    }

    override fun trackTrialStartedThreshold() {
        Logger.setTag(tag)
            .log("PR_Threshold_10issuesopen")
    }

    override fun trackLoginCompleted() {
        Logger.setTag(tag)
            .log("screen_auth_sign_up")
    }

    override fun trackLanguageChanged(selection: String) {
        // The selection goes after one space with no key, unlike the key=value style some other
        // events use.
        Logger.setTag(tag)
            .log("PR_Main_Menu $selection")
    }


    override fun trackDownloadsClearedThreshold() {
        Logger.setTag(tag)
            .log("PR_Threshold_30articlesFeed")
    }

    override fun trackRatingChanged(age: Int) {
        // The integer is rendered as age=N, so 18 gives "PR_Issue_Date_Changed age=18".
        Logger.setTag(tag)
            .log("PR_Issue_Date_Changed age=$age")
    }

    override fun trackContentShared(content: ShareContent, title: String) {
        // content is inserted through its toString(), so the logged text depends on how
        // ShareContent renders itself, while title is appended unchanged.
        Logger.setTag(tag)
            .log("PR_Shared $content $title")
    }

    override fun trackPersonalizationStarted(context: Activity) {
        Logger.setTag(tag)
            .log("screen_expired_free_trial")
    }

    override fun trackTrialStarted() {
        Logger.setTag(tag)
            .log("PR_TrialSubscriptionStarted")
    }

    override fun trackHomeOpened() {
        Logger.setTag(tag)
            .log("screen_PR_Accounts")
    }

    override fun trackSettingsOpened(context: Activity) {
        Logger.setTag(tag)
            .log("screen_explore_supplement_screen")
    }

    override fun trackNotificationsToggled(isEnabled: Boolean) {
        Logger.setTag(tag)
            .log("PR_Account_Delete")
    }

    override fun trackSearchOpened(context: Activity) {
        Logger.setTag(tag)
            .log("screen_explore_publication_details")
    }

    override fun trackConsentChanged(permission: String, enabled: Boolean) {
        // Booleans render as true or false, so permission "marketing" with enabled false logs
        // "PR_Email_Permission marketing false".
        Logger.setTag(tag)
            .log("PR_Email_Permission $permission $enabled")
    }

    override fun trackSearchFiltered(context: Activity, type: String, term: String) {
        Logger.setTag(tag).log("PR_Search_Dropdown_Clicked $type $term")
    }

    override fun trackIssueReadStatus(issueCid: String, issueDate: String, to: String, from: String) {
        Logger.setTag(tag).log("PR_Translated_Issue")
    }

    override fun trackArticleFavorited(article: Article) {
        // Identifies the article only by articlePath. Two Article objects with the same path
        // produce identical lines.
        Logger.setTag(tag).log("PR_Bookmark_Changed added for ${article.articlePath}")

    }

    override fun trackSubscriptionStarted(contentId: String, contentName: String) {
        Logger.setTag(tag).log("PR_Payment_Restore $contentId $contentName")
    }

    override fun trackFeedRefreshed() {
        Logger.setTag(tag).log("PR_BundleSubscriptionPurchased")
    }

    override fun trackSearchResultClicked(
        context: Activity,
        term: String,
        contextName: SearchContext
    ) {
        // contextName is a SearchContext rendered through its toString(), placed after the literal
        // word "on".
        Logger.setTag(tag).log("screen_PR_Search $term on $contextName")
    }

    override fun trackArticleOpenedFrom(context: Activity, article: Article) {
        Logger.setTag(tag).log("screen_PR_Article_Text ${article.articlePath}")
    }

    override fun trackFlowChanged(
        isEnabled: Boolean,
        to: String,
        from: String,
        flowType: TranslationFlow
    ) {
        Logger.setTag(tag).log("PR_Auto_Translation_Pair")
    }

    override fun trackFlowTransition(
        to: String,
        from: String,
        flowType: TranslationFlow
    ) {
        Logger.setTag(tag).log("PR_Auto_Translation_Pair_Remove")
    }

    override fun trackPermissionResponse(action: PopUpAction) {
        Logger.setTag(tag).log("PR_Auto_Translation_Pair_PopUp")
    }

    override fun trackSearchArticleClick(isPreview: Boolean) {
        Logger.setTag(tag).log("PR_Search_Article_Click $isPreview")
    }

    override fun trackSearchPublicationClick(isPreview: Boolean) {
        Logger.setTag(tag).log("PR_Search_Publication_Click $isPreview")
    }

    override fun trackSearchInterestClick(isPreview: Boolean) {
        Logger.setTag(tag).log("PR_Search_Interest_Click $isPreview")
    }

    override fun trackSearchArticleLoaded(resultsCount: Int, isPreview: Boolean) {
        // The count comes before the preview flag, so 12 results in preview mode log
        // "PR_Search_Article_Loaded 12 true".
        Logger.setTag(tag).log("PR_Search_Article_Loaded $resultsCount $isPreview")
    }

    override fun trackPaywallAction(context: Activity, path: String) {
        Logger.setTag(tag).log("screen_PR_Catalog $path")
    }

    override fun trackSearchBookTabClick() {
        // Uses the literal "Analytics", which matches the current value of tag, so the output
        // agrees with the other methods only while both stay the same.
        Logger.setTag("Analytics").log("PR_SearchBookTabClick")
    }

    override fun trackSearchArticleTabClick() {
        Logger.setTag(tag).log("PR_Search_Article_Tab_Click")
    }

    override fun trackSearchInterestTabClick() {
        Logger.setTag(tag).log("PR_Search_Interest_Tab_Click")
    }

    override fun trackSearchBookClick(isPreview: Boolean) {
        Logger.setTag("Analytics").log("PR_SearchBookClick $isPreview")
    }

    override fun trackSearchArticleSeeAll() {
        Logger.setTag(tag).log("PR_Search_Article_SeeAll_Click")

    }

    override fun trackSearchBookSeeAllClick() {
        Logger.setTag("Analytics").log("PR_Search_BookSeeAllClick")
    }

    override fun trackSearchInterestSeeAll() {
        Logger.setTag(tag).log("PR_Search_Interest_SeeAll_Click")
    }

    override fun trackSearchPublicationSeeAll() {
        Logger.setTag(tag).log("PR_Search_Publication_SeeAll_Click")

    }

    override fun trackSponsorCarouselTap(
        activity: Activity,
        listPosition: Int,
        title: String
    ) {
        // isNullOrEmpty sends both null and "" to the fallback "0", so the logged field is never
        // blank or "null". The property is read again after the check rather than kept from the
        // first read.
        val hotspotId = if (!mirovikController.currentStatus.hotspotId.isNullOrEmpty()) {
            mirovikController.currentStatus.hotspotId
        } else {
            "0"
        }
        // Uses the same rule as hotspotId: an industry of null or "" logs as "0", and any other
        // text logs as it is.
        val industry = if (!mirovikController.currentStatus.industry.isNullOrEmpty()) {
            mirovikController.currentStatus.industry
        } else {
            "0"
        }
        // With hotspotId null and industry "retail", the line ends "hotspotId=0, industry=retail "
        // including the trailing space inside the template.
        Logger
            .setTag(tag)
            .log("PR_SponsorPDF_tap_Carousel for $title, listPosition=$listPosition, hotspotId=$hotspotId, industry=$industry ")
    }

    override fun trackWelcomeMessageTap(listPosition: Int, title: String) {
        // Resolves the hotspot fields exactly as the carousel tap does and differs only in the
        // event name. A change to the fallback rule has to be made in both places.
        val hotspotId = if (!mirovikController.currentStatus.hotspotId.isNullOrEmpty()) {
            mirovikController.currentStatus.hotspotId
        } else {
            "0"
        }
        val industry = if (!mirovikController.currentStatus.industry.isNullOrEmpty()) {
            mirovikController.currentStatus.industry
        } else {
            "0"
        }
        Logger
            .setTag(tag)
            .log("PR_SponsorPDF_tap_WelcomeMessage for $title, listPosition=$listPosition, hotspotId=$hotspotId, industry=$industry ")
    }

    override fun trackSearchHistoryTermClick() {
        Logger.setTag(tag).log("PR_Search_History_Term_Click")

    }

    override fun trackSearchQuery(method: String) {
        Logger.setTag(tag).log("event_sign_up  method=$method")
    }

    override fun trackSearchResults() {
        Logger.setTag(tag).log("PR_Search_Results")
    }

    override fun trackSearchActivated(context: Activity, term: String) {
        Logger.setTag(tag).log("PR_Search_Activated $term")
    }

    override fun trackArticleTransition(
        navigationType: String,
        direction: String,
        article: Article,
        otherArticle: Article?,
        isFromPush: Boolean
    ) {

        // Only navigationType and direction enter the line, so "swipe" and "next" log
        // "storiesNavigation swipe next".
        Logger.setTag(tag).log("storiesNavigation $navigationType $direction")
    }

    override fun trackSearchPublicationTabClick() {
        Logger.setTag(tag).log("PR_Search_Publication_Tab_Click")
    }

    override fun trackShareDialogOpened(context: Activity) {
        Logger.setTag(tag).log("screen_splash")
    }

    override fun trackAutoDownloadSwitched(
        newspaper: Publication,
        isAutoDownloadEnabled: Boolean
    ) {
        // The publication is identified by displayId, and the flag renders as true or false after
        // it.
        Logger.setTag(tag).log("PR_AutoDownload_Switched ${newspaper.displayId} $isAutoDownloadEnabled")
    }

    override fun trackNewspaperOpened(newspaper: LibraryItem?) {
    }

    override fun trackFavoriteAdded(newspaper: Publication) {
        // Adding and removing a favorite both log the publication's displayId, so the two events
        // differ only in their name.
        Logger.setTag(tag).log("PR_Favorite_Added ${newspaper.displayId}")
    }

    override fun trackNewspaperFavorited(newspaper: LibraryItem?) {
        Logger.setTag(tag).log("trackReplicaPage")
    }

    override fun trackIssueRemoved(newspaper: Publication) {
        Logger.setTag(tag).log("PR_Favorite_Removed ${newspaper.displayId}")
    }

    override fun trackNewspaperRemoved(item: LibraryItem) {

    }

    override fun trackAccountCreated() {
        Logger.setTag(tag).log("PR_PremiumSubscriptionPurchased")
    }

    override fun trackIssueOpened(context: Activity, newspaper: Publication) {
        Logger.setTag(tag).log("screen_PR_Listen ${newspaper.displayId}")
    }

    override fun trackErrorShown(errorSection: String) {
        Logger
            .setTag(tag)
            .log("screen_PR_Settings $errorSection")
    }

    override fun trackNewspaperOpenedFrom(
        context: Activity,
        newspaper: LibraryItem
    ) {
        // The title comes from getMetadata() on the LibraryItem, so the line depends on that
        // metadata being available when the call is made.
        Logger.setTag(tag).log("screen_PR_Replica ${newspaper.getMetadata().title}")
    }

    override fun trackArticleShared(context: Activity, article: Article) {
        Logger.setTag(tag).log("screen_PR_Comments ${article.articlePath}")
    }

    override fun trackIssueSharedFrom(context: Activity, newspaper: Publication) {
        Logger.setTag(tag).log("screen_PR_Issue_Order ${newspaper.displayId}")
    }

    override fun trackNewspaperShared(context: Activity, newspaper: LibraryItem) {
        Logger.setTag(tag).log("screen_PR_Issue_Flow ${newspaper.getMetadata().title}")
    }

    /**
     * A null publication is allowed. Each of the three content fields then falls back to its own
     * angle-bracketed placeholder instead of "null".
     */
    override fun trackPurchase(item: CartItem, publication: Publication?) {
        // price and value go through "%.2f".format, which uses the default locale and rounds half
        // up, so 3.999 becomes "4.00" and 4.5 becomes "4.50". A null publicationType also gives
        // the category placeholder, even when the publication exists.
        Logger.setTag(tag).log(
            "add_to_cart ${item.itemId} ${item.itemName} ${item.itemCategory.value} ${
                "%.2f".format(
                    item.price
                )
            } ${item.currency} ${item.quantity} ${
                "%.2f".format(
                    item.value
                )
            } ${publication?.catalogId ?: "<NO CONTENT_ID>"} ${
                publication?.displayId ?: "<NO CONTENT_NAME>"
            } ${publication?.publicationType?.analyticsName ?: "<NO CONTENT_CATEGORY>"}"
        )
    }

    override fun trackPurchaseCompleted(copy: String) {
        // The copy argument is appended after one space, with no key and no formatting.
        Logger.setTag(tag)
            .log("PR_UI_SubscribeToReadButton $copy")
    }

    override fun trackRevenue(amount: Double, currency: String) {
        // The amount is formatted like the purchase prices: 12 with "EUR" logs "ecommerce_purchase
        // 12.00 EUR". In a locale that uses a decimal comma it logs "12,00".
        Logger.setTag(tag).log("ecommerce_purchase ${"%.2f".format(amount)} $currency")
    }

    override fun trackSubscriptionRestored() {
        Logger.setTag(tag).log("event_PR_Signup_Form")

    }

    /** The auto-download switch of a publication, under the name the issue screen uses. */
    fun trackAutoDownload(newspaper: Publication, isAutoDownloadEnabled: Boolean) =
        trackAutoDownloadSwitched(newspaper, isAutoDownloadEnabled)

    /**
     * This method and the two after it are not interface overrides, so callers need this concrete
     * type to reach them.
     */
    fun trackOrderOptions(source: String) {
        Logger.setTag(tag).log("PR_Order_Options source=$source")
    }

    fun trackIssueSelected(position: Int) {
        // The position is logged exactly as passed, with no range check or adjustment.
        Logger.setTag(tag).log("PR_Issue_Selected position=$position")
    }

    fun trackClick() {
        Logger.setTag(tag).log("PR_Order_Click")
    }

}
