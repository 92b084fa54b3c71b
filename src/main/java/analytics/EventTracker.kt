/*
 * Defines the contract through which app code reports analytics events, such as screens shown,
 * user actions, purchases, errors and reading-flow changes, to whatever implementation is
 * supplied. Members with an empty body are optional: an implementation must override only the
 * abstract ones, and calling an optional member it did not override does nothing. Nested enums
 * carry the string labels sent with some events, and PurchaseItem bundles a purchase's details for
 * trackPurchase. The interface holds no state and requires no order of calls.
 */
package analytics

import android.app.Activity
import app.library.LibraryItem
import articles.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

interface EventTracker {

    fun trackAppStarted()
    fun trackNotificationsToggled(enabled: Boolean)
    fun trackAutoRenewToggled(enabled: Boolean)
    fun trackSearchQuery(query: String)
    fun trackConsentChanged(type: String, granted: Boolean)
    fun trackErrorShown(message: String)
    fun trackFeedRefreshed()
    /**
     * Default body does nothing, so this event is dropped unless an implementation overrides it.
     */
    fun trackContentTitleShown(content: ContentType, title: String) {}
    fun trackContentShared(content: ContentType, title: String) {}

    fun trackSearchOpened(context: Activity)
    fun trackSettingsOpened(context: Activity)
    fun trackLanguageChanged(lang: String)
    fun trackRatingChanged(value: Int)
    fun trackSearchFiltered(context: Activity, type: String, term: String) {}
    fun trackNewspaperShared(context: Activity, newspaper: LibraryItem) {}
    /**
     * The newspaper may be null, so every implementation must handle a call without an item.
     */
    fun trackNewspaperOpened(newspaper: LibraryItem?)
    fun trackArticleFavorited(article: Article) {}
    fun trackArticleOpenedFrom(context: Activity, article: Article) {}
    /**
     * Parameter order is to before from, the reverse of trackNavigation, so named arguments keep
     * the two strings from being swapped silently.
     */
    fun trackIssueReadStatus(
        issueCid: String,
        issueDate: String,
        to: String,
        from: String,
    ) {}

    fun trackOnboardingStarted()
    fun trackOnboardingCompleted()
    /**
     * Like trackIssueReadStatus, destination comes before origin, and flowType supplies a fixed
     * label from FlowType.
     */
    fun trackFlowTransition(to: String, from: String, flowType: FlowType) {}
    fun trackLogout()
    fun trackSessionStarted()
    fun trackSessionEnded()
    /**
     * A single method reports both ends of a flow, told apart by isStart, with the same
     * to-before-from order as trackFlowTransition.
     */
    fun trackFlowChanged(isStart: Boolean, to: String, from: String, flowType: FlowType) {}

    fun trackPersonalizationStarted(context: Activity)
    fun trackIssueDownloaded(newspaper: Publication)
    fun trackIssueRemoved(newspaper: Publication)
    fun trackIssueOpened(context: Activity, newspaper: Publication) {}
    fun trackTrialStarted()
    fun trackIssueSharedFrom(activity: Activity, newspaperData: Publication) {}
    fun trackFavoriteToggled(newspaperData: Publication, isFavorite: Boolean)
    fun trackAccountCreated()
    fun trackLoginCompleted()

    /** The sign-up screen was shown. Optional with an empty default. */
    fun trackSignUpShown() {}

    /** The activity now shows the screen of that name. Optional with an empty default. */
    fun setScreenName(activity: Activity, screenName: String) {}
    /**
     * Abstract, so every implementation must accept it, including a null publication when the
     * purchase has no catalog entry.
     */
    fun trackPurchase(item: PurchaseItem, publication: Publication?)

    /**
     * Here origin comes first, unlike the to/from methods above.
     */
    fun trackNavigation(from: String, to: String) {}
    fun trackServiceConnected(provider: String, linkType: Service)
    fun trackPurchaseCompleted(itemClass: String)
    fun trackPaywallShown(context: Activity)
    fun trackPromoCardAction(
        card: PromoCard,
        action: CardAction,
        context: HomeTab,
    ) {}

    fun trackPermissionResponse(response: ConsentResult)
    fun trackShareDialogOpened(context: Activity)
    fun trackPaywallDismissed(context: Activity)

    fun trackNewspaperOpenedFrom(context: Activity, newspaper: LibraryItem) {}
    fun trackNewspaperRemoved(newspaper: LibraryItem)
    fun trackNewspaperFavorited(newspaper: LibraryItem?)
    fun trackArticleShared(context: Activity, article: Article) {}
    fun trackDownloadsCleared()
    fun trackSubscriptionStarted(contentId: String, contentName: String) {}
    fun trackSubscriptionRestored()
    fun trackSearchResultClicked(context: Activity, term: String, contextName: SearchContext) {}
    fun trackPaywallAction(activity: Activity, action: String)
    /**
     * Abstract with a nullable toArticle, so implementations must handle a transition that has no
     * target article; isFromUser separates user-driven moves from the other moves.
     */
    fun trackArticleTransition(
        contentId: String,
        contentName: String,
        fromArticle: Article,
        toArticle: Article?,
        isFromUser: Boolean,
    )

    fun trackAppClosed()
    fun trackCatalogOpened(context: Activity)
    fun trackCategoryViewed(context: Activity, term: String) {}

    fun trackCollectionViewed(context: Activity, collection: Collection) {}

    /**
     * The amount and the currency code are passed as given, with no check or rounding here.
     */
    fun trackRevenue(revenue: Double, currencyCode: String)

    fun trackTutorialSkipped()

    fun trackHomeOpened()

    fun trackCollectionOpened(context: Activity)

    fun trackBannerShown(context: Activity)
    fun trackBannerClicked(context: Activity)

    /** Screen and action events below are optional with an empty default, like trackSignUpShown. */
    fun logSplashShown(activity: Activity) {}
    fun logFreeTrialExpiredShown(activity: Activity) {}
    fun logComplimentaryAccessShown(activity: Activity) {}
    fun logArticleCollections(article: Article) {}
    /**
     * The activity may be null, so a search can be logged without a screen context.
     */
    fun logSearch(activity: Activity?, source: String, term: String) {}
    fun trackAuthorizationOpened() {}
    fun trackSignIn(providerId: String, service: Service) {}
    fun trackSettingChanged(name: String, enabled: Boolean) {}
    /**
     * Generic catch-all that takes only an event name, with no parameters.
     */
    fun track(event: String) {}
    fun logMessage(message: String) {}
    fun reportSearchResultOpened(allResultsShown: Boolean) {}
    /** A suggestion under the search field was searched. */
    fun onSuggestionUsed() {}
    fun logEvent(content: ContentType, title: String) {}
    fun report(error: Throwable) {}
    /** The download of a library item progressed. */
    fun update(item: LibraryItem) {}
    /**
     * displayId may be null, while index is passed unchanged.
     */
    fun trackListIndex(index: Int, displayId: String?) {}
    fun trackComment(activity: Activity, article: Article) {}
    fun trackTranslation(fromLanguage: String?, toLanguage: String?) {}

    enum class ContentType { Article, Issue, Comment, Campaign }

    /**
     * The value is the label meant for reports; for example, PremiumTrial.value is "Premium
     * Trial", which differs from the constant's name.
     */
    enum class PromoCard(val value: String) {
        PremiumTrial("Premium Trial"),
        HotSpotServices("HotSpot Services"),
        Personalization("Personalization"),
        PersonalizationCompleted("Personalization Completed"),
        Books("Books"),
    }

    enum class HomeTab(val value: String) {
        ForYou("For You"),
        Publications("Publications"),
        Accounts("Accounts"),
    }

    /**
     * Values are lowercase words, so a card's close, proceed and presented actions differ from the
     * enum names.
     */
    enum class CardAction(val value: String) { Close("close"), Proceed("proceed"), Presented("presented") }

    /**
     * Newspaper maps to "Issue replica", so reading name instead of value would report a different
     * label.
     */
    enum class SearchContext(val value: String) {
        ForYou("For You"),
        Publications("Publications"),
        OnboardingInterest("Onboarding Interests"),
        Newspaper("Issue replica")
    }

    /**
     * Constants are uppercase, but each value is the lowercase word, such as ALLOWED giving
     * "allowed".
     */
    enum class ConsentResult(val value: String) { PRESENTED("presented"), ALLOWED("allowed"), DENIED("denied") }

    enum class FlowType(val value: String) {
        DOWNLOADED_ARTICLE("downloaded_article"),
        DOWNLOADED_ISSUE("downloaded_issue"),
        SETTINGS("settings")
    }

    /**
     * Unknown lets a purchase be reported when its product type cannot be determined.
     */
    enum class ProductType(val value: String) {
        Subscription("subscription"),
        SingleCopy("single_copy"),
        Unknown("unknown"),
    }

    /**
     * value is stored as given and is not computed from price and quantity. With the shorter
     * constructor, PurchaseItem("id", "name", ProductType.Subscription, 4.99, "USD", 4.99, false)
     * gets quantity 1. As a data class, it compares by all eight fields.
     */
    data class PurchaseItem(
        val itemId: String,
        val itemName: String,
        val itemCategory: ProductType,
        val price: Double,
        val currency: String,
        val quantity: Int,
        val value: Double,
        val isPremium: Boolean,
    ) {
        // Quantity is always a single item
        constructor(
            itemId: String,
            itemName: String,
            itemCategory: ProductType,
            price: Double,
            currency: String,
            value: Double,
            isPremium: Boolean,
        ) : this(itemId, itemName, itemCategory, price, currency, 1, value, isPremium)
    }
}
