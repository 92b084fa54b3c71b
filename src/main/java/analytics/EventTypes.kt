package analytics

/*
 * The value types of the EventTracker events, under the names the logging tracker uses for them.
 */

typealias BannerCard = EventTracker.PromoCard
typealias BannerAction = EventTracker.CardAction
typealias BannerContext = EventTracker.HomeTab
typealias ShareContent = EventTracker.ContentType
typealias SearchContext = EventTracker.SearchContext
typealias TranslationFlow = EventTracker.FlowType
typealias PopUpAction = EventTracker.ConsentResult
typealias CartItem = EventTracker.PurchaseItem
