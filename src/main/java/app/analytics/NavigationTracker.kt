/*
 * Reports which articles the reader views to CompassTracker, and keeps the tracker's user id and
 * access level in step with the main service. At construction it applies the current primary
 * service, if there is one. It then listens for service-change and subscription-loaded events and
 * re-applies the service from any event whose service is the main one. Opening an article starts a
 * page view and closing it stops that view; every other listener callback is empty.
 */
package app.analytics

import analytics.EventTracker
import analytics.ReaderListener
import android.app.Activity
import app.access.AccessLevel
import articles.Article
import app.compass.CompassTracker
import app.factory2.AppConfiguration
import app.bus.EventBus
import app.events.ServiceChanged
import app.events.UserSubscriptionLoadedEvent
import app.catalog.items.Article as FeedItem
import app.text.StringUtils
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.status
import com.evsanor.pressreader.android.core.ServiceManager
import app.common.Newspaper
import io.reactivex.internal.operators.flowable.FlowableFilter

class NavigationTracker(
    serviceManager: ServiceManager,
    val appConfiguration: AppConfiguration
) : EventTracker, ReaderListener {

    /**
     * Refers to CompassTracker itself rather than a new instance, so every NavigationTracker
     * writes to the same tracker.
     */
    val navigator = CompassTracker

    /**
     * Applying the primary service here gives the tracker an identity before any event arrives;
     * with no primary service, identity stays unset until the first matching event.
     */
    init {
        val service = serviceManager.primaryService()
        if (service != null) {
            updateNavigator(service)
        }
        // The filter drops events for services that are not the main one, so changes to secondary
        // services never reach the tracker.
        FlowableFilter(EventBus.instance.listen(ServiceChanged::class.java)) { it.service.isMainService }
            .subscribe { updateNavigator(it.service) }
        FlowableFilter(EventBus.instance.listen(UserSubscriptionLoadedEvent::class.java)) { it.service.isMainService }
            .subscribe { updateNavigator(it.service) }
    }

    /**
     * Derives the user id and access level from the service and pushes both to the tracker, access
     * level first. With trackUserName on, the user name is used, and a null name falls back to the
     * account number. With it off, the account number is always used; for example, account 42
     * becomes "42".
     */
    fun updateNavigator(service: Service) {
        val userName =
            if (appConfiguration.general.trackUserName) {
                service.userName
            } else {
                service.accountNumber.toString()
            }
        val userCategoryName = userName ?: service.accountNumber.toString()

        // Branch order matters: a service whose subscription id matches the literal gets
        // Premium(4) even when hasSubscription() is false. A null status makes that comparison
        // false, so the other two branches decide.
        val userSeriesName: AccessLevel =
            when {
                service.status?.subscriptionId == "User_access_4_bundle" -> AccessLevel.Premium(4)
                !service.hasSubscription() -> AccessLevel.Free
                else -> AccessLevel.Subscribed
            }

        navigator.setAccessLevel(userSeriesName)
        navigator.setUserId(userCategoryName)
    }

    override fun onArticleNavigated(
        navigationType: String,
        direction: String,
        article: Article,
        previous: Article?,
        firstOrientation: Boolean
    ) {
        val url = article.webUrl
        // A web URL with text is tracked as it is. Otherwise a path is built from the configured
        // base URL; for base "B" and article id 7 it gives "B/article/7".
        if (StringUtils.hasText(url)) {
            navigator.trackPageView(url!!)
        } else {
            navigator.trackPageView("${appConfiguration.general.baseUrl}/article/${article.articleId()}")
        }
    }

    /**
     * This and every other callback below do nothing, except onArticleClosed; the tracker only
     * reacts to article navigation.
     */
    override fun onFeedItemShown(item: FeedItem?) {
    }

    /**
     * Ends the page view started in onArticleNavigated.
     */
    override fun onArticleClosed() {
        navigator.stopPageView()
    }

    override fun onSettingsOpened(context: Activity) {
    }

    override fun onPageSelected(i: Int) {
    }

    override fun onHelpOpened(context: Activity) {
    }

    override fun onSortSelected(selection: String) {
    }

    override fun onAppStarted() {
    }

    override fun onAppStopped() {
    }

    override fun onSignInOpened(context: Activity) {
    }

    override fun onNightModeChanged(enabled: Boolean) {
    }

    override fun onTextViewChanged(enabled: Boolean) {
    }

    override fun onDownloadStarted() {
    }

    override fun onDownloadFinished() {
    }

    override fun onDownloadCancelled() {
    }

    override fun onRegistrationOpened(context: Activity) {
    }

    override fun onRegistrationCompleted(method: String) {
    }

    override fun onStoreOpened(context: Activity) {
    }

    override fun onPermissionResult(permission: String, granted: Boolean) {
    }

    override fun onNewspaperFavorited(newspaper: Newspaper, added: Boolean) {
    }

    override fun onCategoryOpened(activity: Activity, i: Int, title: String) {
    }

    override fun onFeedItemClicked(item: FeedItem) {
    }

    override fun onSessionStarted() {
    }

    override fun onSessionEnded() {
    }

    override fun onConsentResult(action: EventTracker.ConsentResult) {
    }

    override fun onNewspaperDownloaded(newspaper: Newspaper) {
    }

    override fun onBookmarksOpened(context: Activity) {
    }

    override fun onTutorialShown() {
    }

    override fun onTutorialSkipped() {
    }

    override fun onSectionSelected(section: String) {
    }

    override fun onTutorialCompleted() {
    }

    override fun onSignInCompleted(method: String, service: Service) {
    }

    override fun onTabSelected(i: Int, title: String) {
    }

    override fun onRefresh() {
    }

    override fun onFeedItemHidden(item: FeedItem?) {
    }

    override fun onDownloadsOpened(context: Activity) {
    }

    override fun onNewspaperOpened(context: Activity, newspaper: Newspaper) {
    }

    override fun onAccountOpened(context: Activity) {
    }

    override fun onTextCopied(copy: String) {
    }

    override fun onPrintRequested() {
    }

    override fun onDeepLinkOpened(context: Activity, path: String) {
    }

    override fun onPurchaseStarted(item: EventTracker.PurchaseItem, newspaper: Newspaper?) {
    }

    override fun onListenStarted() {
    }

    override fun onListenStopped() {
    }

    override fun onNewspaperRemoved(newspaper: Newspaper) {
    }

    override fun onPurchaseCompleted(d1: Double, currency: String) {
    }

    override fun onSearchOpened(context: Activity) {
    }

    override fun onLibraryOpened(context: Activity) {
    }
}
