package app.analytics

import analytics.EventTracker
import android.app.Activity
import android.content.Context
import app.factory2.AppConfiguration
import app.hotspot.HotspotManager
import app.library.LibraryItem
import articles.Article
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.analytics.configuration.AnalyticsConfigSource
import com.evsanor.pressreader.android.core.catalog.Publication
import io.reactivex.internal.operators.completable.CompletableFromCallable
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal

/**
 * Reports the app's events to Braze as custom events, keeps the Braze user on the signed-in
 * account, and mirrors the current hotspot and the advertising id onto the Braze user.
 */
class ClientAnalyticsSetup(
    val context: Context,
    val serviceManager: ServiceManager,
    val hotspotManager: HotspotManager,
    val configSource: AnalyticsConfigSource,
    val configuration: AppConfiguration
) : EventTracker {

    val braze: Braze = Braze.getInstance(context)

    init {
        hotspotManager.observeStatus(HotspotAttributeUpdater(this))
        CompletableFromCallable(AdvertisingIdTask(this)).subscribeOn(Schedulers.io()).onErrorComplete().subscribe()
        updateUser()
    }

    /** Signs the Braze user in as the current service's account, if there is one. */
    fun updateUser() {
        val service = serviceManager.currentService ?: return
        if (service.accountNumber > 0) {
            braze.changeUser(service.accountNumber.toString())
        }
    }

    private fun log(event: String, vararg properties: Pair<String, Any?>) {
        val brazeProperties = BrazeProperties()
        for ((key, value) in properties) {
            when (value) {
                null -> {}
                is String -> brazeProperties.addProperty(key, value)
                is Boolean -> brazeProperties.addProperty(key, value)
                is Int -> brazeProperties.addProperty(key, value)
                is Long -> brazeProperties.addProperty(key, value)
                is Double -> brazeProperties.addProperty(key, value)
                else -> brazeProperties.addProperty(key, value.toString())
            }
        }
        braze.logCustomEvent(event, brazeProperties)
    }

    override fun trackAppStarted() {
        log("app_started")
    }

    override fun trackNotificationsToggled(enabled: Boolean) {
        log("notifications_toggled", "enabled" to enabled)
    }

    override fun trackAutoRenewToggled(enabled: Boolean) {
        log("auto_renew_toggled", "enabled" to enabled)
    }

    override fun trackSearchQuery(query: String) {
        log("search_query", "query" to query)
    }

    override fun trackConsentChanged(type: String, granted: Boolean) {
        log("consent_changed", "type" to type, "granted" to granted)
    }

    override fun trackErrorShown(message: String) {
        log("error_shown", "message" to message)
    }

    override fun trackFeedRefreshed() {
        log("feed_refreshed")
    }

    override fun trackSearchOpened(context: Activity) {
        log("search_opened")
    }

    override fun trackSettingsOpened(context: Activity) {
        log("settings_opened")
    }

    override fun trackLanguageChanged(lang: String) {
        log("language_changed", "lang" to lang)
    }

    override fun trackRatingChanged(value: Int) {
        log("rating_changed", "value" to value)
    }

    override fun trackNewspaperOpened(newspaper: LibraryItem?) {
        log("newspaper_opened", "newspaper" to newspaper?.getCid())
    }

    override fun trackOnboardingStarted() {
        log("onboarding_started")
    }

    override fun trackOnboardingCompleted() {
        log("onboarding_completed")
    }

    override fun trackLogout() {
        log("logout")
    }

    override fun trackSessionStarted() {
        log("session_started")
    }

    override fun trackSessionEnded() {
        log("session_ended")
    }

    override fun trackFlowChanged(isStart: Boolean, to: String, from: String, flowType: EventTracker.FlowType) {
        log("flow_changed", "isStart" to isStart, "to" to to, "from" to from, "flowType" to flowType.value)
    }

    override fun trackPersonalizationStarted(context: Activity) {
        log("personalization_started")
    }

    override fun trackIssueDownloaded(newspaper: Publication) {
        log("issue_downloaded", "newspaper" to newspaper.cid)
    }

    override fun trackIssueRemoved(newspaper: Publication) {
        log("issue_removed", "newspaper" to newspaper.cid)
    }

    override fun trackTrialStarted() {
        log("trial_started")
    }

    override fun trackIssueSharedFrom(activity: Activity, newspaperData: Publication) {
        log("issue_shared_from", "newspaperData" to newspaperData.cid)
    }

    override fun trackFavoriteToggled(newspaperData: Publication, isFavorite: Boolean) {
        log("favorite_toggled", "newspaperData" to newspaperData.cid, "isFavorite" to isFavorite)
    }

    override fun trackAccountCreated() {
        log("account_created")
    }

    override fun trackLoginCompleted() {
        updateUser()
        log("login_completed")
    }

    override fun trackPurchase(item: EventTracker.PurchaseItem, publication: Publication?) {
        log("purchase", "item" to item.itemId, "publication" to publication?.cid)
    }

    override fun trackServiceConnected(provider: String, linkType: Service) {
        log("service_connected", "provider" to provider, "linkType" to linkType.getServiceName())
    }

    override fun trackPurchaseCompleted(itemClass: String) {
        log("purchase_completed", "itemClass" to itemClass)
    }

    override fun trackPaywallShown(context: Activity) {
        log("paywall_shown")
    }

    override fun trackPermissionResponse(response: EventTracker.ConsentResult) {
        log("permission_response", "response" to response.value)
    }

    override fun trackShareDialogOpened(context: Activity) {
        log("share_dialog_opened")
    }

    override fun trackPaywallDismissed(context: Activity) {
        log("paywall_dismissed")
    }

    override fun trackNewspaperRemoved(newspaper: LibraryItem) {
        log("newspaper_removed", "newspaper" to newspaper.getCid())
    }

    override fun trackNewspaperFavorited(newspaper: LibraryItem?) {
        log("newspaper_favorited", "newspaper" to newspaper?.getCid())
    }

    override fun trackDownloadsCleared() {
        log("downloads_cleared")
    }

    override fun trackSubscriptionRestored() {
        log("subscription_restored")
    }

    override fun trackPaywallAction(activity: Activity, action: String) {
        log("paywall_action", "action" to action)
    }

    override fun trackArticleTransition(contentId: String, contentName: String, fromArticle: Article, toArticle: Article?, isFromUser: Boolean) {
        log("article_transition", "contentId" to contentId, "contentName" to contentName, "fromArticle" to fromArticle.articlePath, "toArticle" to toArticle?.articlePath, "isFromUser" to isFromUser)
    }

    override fun trackAppClosed() {
        log("app_closed")
    }

    override fun trackCatalogOpened(context: Activity) {
        log("catalog_opened")
    }

    override fun trackRevenue(revenue: Double, currencyCode: String) {
        braze.logPurchase("revenue", currencyCode, BigDecimal.valueOf(revenue))
    }

    override fun trackTutorialSkipped() {
        log("tutorial_skipped")
    }

    override fun trackHomeOpened() {
        log("home_opened")
    }

    override fun trackCollectionOpened(context: Activity) {
        log("collection_opened")
    }

    override fun trackBannerShown(context: Activity) {
        log("banner_shown")
    }

    override fun trackBannerClicked(context: Activity) {
        log("banner_clicked")
    }
}
