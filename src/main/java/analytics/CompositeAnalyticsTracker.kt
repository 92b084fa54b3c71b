/*
 * Fans analytics calls out from one object to a list of registered trackers, so callers hold a
 * single tracker and each registered one gets the same call with the same arguments. The list is
 * filled from the constructor's set and can grow through addTracker. Most methods forward to every
 * tracker in list order. Methods that belong only to the self-publishing, search or books tracker
 * interfaces skip trackers that do not implement them. Crash reports pass a switch that setEnabled
 * flips, and trackIssueEvent forwards nothing.
 */
package analytics

import android.app.Activity
import app.library.LibraryItem
import articles.Article
import articles.PageMedia
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * Implements the base tracker and three narrower tracker interfaces, so one instance can be passed
 * wherever any of them is expected. Each narrower method checks the runtime type of every entry,
 * because the list is typed only as EventTracker. Trackers from the constructor set are distinct
 * under that set's equality and are called in its iteration order.
 */
class CompositeAnalyticsTracker(registeredTrackers: Set<EventTracker>) : EventTracker, SelfPubAnalyticsTracker,
    SearchAnalyticsTracker, BooksAnalyticsTracker {

    @JvmField
    val trackers = arrayListOf<EventTracker>()

    init {
        // Copies the set's entries in its iteration order, and that order becomes the order in
        // which every forwarded event reaches the trackers.
        trackers.addAll(registeredTrackers)
    }

    /**
     * Appends with no duplicate check, so a tracker added twice gets each event twice.
     * ArrayList.add returns true here. Calling this from inside a tracker callback, while a plain
     * for loop over the list is running, makes that loop's iterator throw
     * ConcurrentModificationException on its next step.
     */
    fun addTracker(tracker: EventTracker) = trackers.add(tracker)

    override fun trackRatingChanged(rating: Int) {
        // Calls run one after another on the caller's thread. If one tracker throws, the loop
        // stops and later trackers miss the event, and the exception reaches the caller.
        for(t in trackers){
            t.trackRatingChanged(rating)
        }
    }

    override fun trackLanguageChanged(selection: String) {
        for(t in trackers){
            t.trackLanguageChanged(selection)
        }
    }

    override fun trackHomeOpened() {
        for(t in trackers){
            t.trackHomeOpened()
        }
    }

    override fun trackLogout() {
        for(t in trackers){
            t.trackLogout()
        }
    }

    /**
     * The Activity is handed straight to each tracker. This class keeps no reference to it once
     * the loop ends.
     */
    override fun trackPaywallShown(context: Activity) {
        for(t in trackers){
            t.trackPaywallShown(context)
        }
    }

    override fun trackPaywallAction(context: Activity, path: String) {
        for(t in trackers){
            t.trackPaywallAction(context, path)
        }
    }

    override fun trackLoginCompleted() {
        for(t in trackers){
            t.trackLoginCompleted()
        }
    }

    override fun trackSignUpShown() {
        for (t in trackers) {
            t.trackSignUpShown()
        }
    }

    /**
     * The trackDatesPage and trackIssuesPage helpers also land here with fixed paths. Calling
     * trackDatesPage, for example, sends "/publication/dates" as the screen name to every tracker.
     */
    override fun setScreenName(activity: Activity, screenName: String) {
        for (t in trackers) {
            t.setScreenName(activity, screenName)
        }
    }

    /** The details pager of a publication settled on its issue dates. */
    fun trackDatesPage(context: Activity) = setScreenName(context, "/publication/dates")

    /** The details pager of a publication settled on its supplements or editions. */
    fun trackIssuesPage(context: Activity) = setScreenName(context, "/publication/issues")

    override fun trackCatalogOpened(context: Activity) {
        for(t in trackers){
            t.trackCatalogOpened(context)
        }
    }

    override fun trackSearchOpened(context: Activity) {
        for(t in trackers){
            t.trackSearchOpened(context)
        }
    }

    override fun trackSettingsOpened(context: Activity) {
        for(t in trackers){
            t.trackSettingsOpened(context)
        }
    }

    override fun trackAppClosed() {
        for(t in trackers){
            t.trackAppClosed()
        }
    }

    override fun trackAppStarted() {
        for(t in trackers){
            t.trackAppStarted()
        }
    }

    override fun trackNewspaperOpenedFrom(context: Activity, newspaper: LibraryItem) {
        for(t in trackers){
            t.trackNewspaperOpenedFrom(context, newspaper)
        }
    }

    /**
     * A null item is forwarded as it is, so each tracker must accept null itself. Nothing here
     * filters it out.
     */
    override fun trackNewspaperFavorited(item: LibraryItem?) {
        for(t in trackers){
            t.trackNewspaperFavorited(item)
        }
    }

    override fun trackArticleFavorited(article: Article) {
        for(t in trackers){
            t.trackArticleFavorited(article)
        }
    }

    override fun trackNewspaperRemoved(item: LibraryItem) {
        for(t in trackers){
            t.trackNewspaperRemoved(item)
        }
    }

    override fun trackNewspaperOpened(item: LibraryItem?) {
        for(t in trackers){
            t.trackNewspaperOpened(item)
        }
    }

    override fun trackIssueDownloaded(newspaper: Publication) {
        for(t in trackers){
            t.trackIssueDownloaded(newspaper)
        }
    }

    override fun trackIssueRemoved(newspaper: Publication) {
        for(t in trackers){
            t.trackIssueRemoved(newspaper)
        }
    }

    override fun trackArticleShared(context: Activity, article: Article) {
        for(t in trackers){
            t.trackArticleShared(context, article)
        }
    }

    override fun trackIssueSharedFrom(context: Activity, newspaper: Publication) {
        for(t in trackers){
            t.trackIssueSharedFrom(context, newspaper)
        }
    }

    override fun trackNewspaperShared(context: Activity, newspaper: LibraryItem) {
        for(t in trackers){
            t.trackNewspaperShared(context, newspaper)
        }
    }

    /**
     * The LibraryItem overload below converts its item with Publication.fromCatalog and then calls
     * this method, so both entry points reach the trackers as a Publication.
     */
    override fun trackIssueOpened(context: Activity, newspaper: Publication) {
        for(t in trackers){
            t.trackIssueOpened(context, newspaper)
        }
    }

    /** The reader opened the library item's issue; the trackers are told of its publication. */
    fun trackIssueOpened(context: Activity, item: LibraryItem) = trackIssueOpened(context, Publication.fromCatalog(item))

    /** The user has opened ten issues; the caller sends it once. */
    fun trackTenIssueOpens() = track("issue_10_opens")

    override fun trackCollectionOpened(context: Activity) {
        for(t in trackers){
            t.trackCollectionOpened(context)
        }
    }

    override fun trackDownloadsCleared() {
        for(t in trackers){
            t.trackDownloadsCleared()
        }
    }

    override fun trackArticleOpenedFrom(context: Activity, article: Article) {
        for(t in trackers){
            t.trackArticleOpenedFrom(context, article)
        }
    }

    override fun trackFavoriteToggled(newspaper: Publication, active : Boolean) {
        for(t in trackers){
            t.trackFavoriteToggled(newspaper, active)
        }
    }

    //////Self-pub tracking ///////////////
    override fun trackReaderOpened(activity: Activity, pageNumber: Int, title: String) {
        for(t in trackers){
            // trackReaderOpened exists only on the self-publishing interface, so trackers without
            // it are skipped rather than failing a cast. With no such tracker registered, the call
            // does nothing.
            if(t is SelfPubAnalyticsTracker) t.trackReaderOpened(activity, pageNumber, title)
        }
    }

    override fun trackReaderPageChanged(pageNumber: Int, title: String) {
        for(t in trackers){
            if(t is SelfPubAnalyticsTracker) t.trackReaderPageChanged(pageNumber, title)
        }
    }

    /**
     * Although it sits under the self-publishing heading, this method and the subscription,
     * purchase and revenue methods below are base tracker methods. They go to every tracker
     * without a type check.
     */
    override fun trackTrialStarted() {
        for(t in trackers){
            t.trackTrialStarted()
        }
    }

    override fun trackSubscriptionStarted(contentId: String, contentName: String) {
        for(t in trackers){
            t.trackSubscriptionStarted(contentId, contentName )
        }
    }

    override fun trackSubscriptionRestored() {
        for(t in trackers){
            t.trackSubscriptionRestored()
        }
    }

    /**
     * The publication may be null, for a purchase not tied to one, and it is passed along
     * unchanged.
     */
    override fun trackPurchase(item : EventTracker.PurchaseItem, newspaper: Publication?) {
        for(t in trackers){
            t.trackPurchase(item, newspaper)
        }
    }

    override fun trackRevenue(value : Double, currency : String) {
        for(t in trackers){
            t.trackRevenue(value, currency)
        }
    }

    override fun trackPurchaseCompleted(copy : String) {
        for(t in trackers){
            t.trackPurchaseCompleted(copy)
        }
    }

    /////////Search tracking /////////////
    override fun trackSearchToggled(searchStarted: Boolean) {
        for(t in trackers){
            // Same filtering as the self-publishing methods: only SearchAnalyticsTracker entries
            // receive the toggle.
            if(t is SearchAnalyticsTracker) t.trackSearchToggled(searchStarted)
        }
    }

    override fun trackSearchStarted() {
        // filterIsInstance builds a new list of the matching trackers before the loop starts. The
        // loop then walks that copy, so a tracker added during these calls is not reached until
        // the next search event.
        for(t in trackers.filterIsInstance<SearchAnalyticsTracker>()){
            t.trackSearchStarted()
        }
    }


    override fun trackSearchFinished() {
        for(t in trackers.filterIsInstance<SearchAnalyticsTracker>()){
            t.trackSearchFinished()
        }
    }

    override fun trackSearchCancelled() {
        for(t in trackers.filterIsInstance<SearchAnalyticsTracker>()){
            t.trackSearchCancelled()
        }
    }

    override fun trackSearchExited() {
        for(t in trackers.filterIsInstance<SearchAnalyticsTracker>()){
            t.trackSearchExited()
        }
    }

    override fun trackSearchResultClicked(context: Activity, term: String, contextName: EventTracker.SearchContext) {
        // Unlike the search lifecycle methods around it, this one, trackSearchQuery and
        // trackSearchFiltered are base tracker methods and reach every tracker, whether or not it
        // handles search.
        for(t in trackers){
            t.trackSearchResultClicked(context, term, contextName)
        }
    }

    override fun trackSearchQuery(method: String) {
        for(t in trackers){
            t.trackSearchQuery(method)
        }
    }

    override fun trackSearchResultsViewed() {
        for(t in trackers){
            if(t is SearchAnalyticsTracker) t.trackSearchResultsViewed()
        }
    }

    override fun trackSearchResultsScrolled(filterId: Int, searchStarted: Boolean) {
        for(t in trackers.filterIsInstance<SearchAnalyticsTracker>()){
            t.trackSearchResultsScrolled(filterId, searchStarted)
        }
    }

    override fun trackSearchResultsCleared() {
        for(t in trackers.filterIsInstance<SearchAnalyticsTracker>()){
            t.trackSearchResultsCleared()
        }
    }

    override fun trackSearchAutoCompleteToggled(active: Boolean) {
        for(t in trackers.filterIsInstance<SearchAnalyticsTracker>()){
            t.trackSearchAutoCompleteToggled(active)
        }
    }

    override fun trackSearchHistoryToggled(active: Boolean) {
        for(t in trackers.filterIsInstance<SearchAnalyticsTracker>()){
            t.trackSearchHistoryToggled(active)
        }
    }

    override fun trackSearchOptionToggled(active: Boolean) {
        for(t in trackers.filterIsInstance<SearchAnalyticsTracker>()){
            t.trackSearchOptionToggled(active)
        }
    }

    override fun trackSearchInputChanged() {
        for(t in trackers){
            // Same type check as trackSearchToggled. A tracker that is not a
            // SearchAnalyticsTracker never hears about input changes.
            if(t is SearchAnalyticsTracker) t.trackSearchInputChanged()


        }
    }

    override fun trackSearchHistoryCleared() {
        for(t in trackers.filterIsInstance<SearchAnalyticsTracker>()){
            t.trackSearchHistoryCleared()
        }
    }

    override fun trackSearchSuggestionsShown() {
        for(t in trackers.filterIsInstance<SearchAnalyticsTracker>()){
            t.trackSearchSuggestionsShown()
        }
    }

    /**
     * The filter type and term are forwarded together, with no check or change to either.
     */
    override fun trackSearchFiltered(context: Activity, type: String, term: String) {
        for(t in trackers){
            t.trackSearchFiltered(context, type, term)
        }
    }

    override fun trackSearchCleared() {
        for(t in trackers.filterIsInstance<SearchAnalyticsTracker>()){
            t.trackSearchCleared()
        }
    }


    override fun trackPersonalizationStarted(context: Activity) {
        for(t in trackers){
            t.trackPersonalizationStarted(context)
        }
    }

    override fun trackCategoryViewed(context: Activity, term: String) {
        for(t in trackers){
            t.trackCategoryViewed(context, term)
        }
    }

    override fun trackBooksSectionViewed() {
        // Only trackers that also implement BooksAnalyticsTracker receive this. The filtered copy
        // is built first, as in the search methods.
        trackers.filterIsInstance<BooksAnalyticsTracker>().forEach {
            it.trackBooksSectionViewed()
        }
    }

    /**
     * The sign-in method string and the Service object reach each tracker unchanged, and
     * trackSignIn further down follows the same pattern.
     */
    override fun trackServiceConnected(method: String, service: Service) {
        for(t in trackers){
            t.trackServiceConnected(method, service)
        }
    }

    override fun trackAutoRenewToggled(enabled: Boolean) {
        for(t in trackers){
            t.trackAutoRenewToggled(enabled)
        }
    }

    override fun trackNotificationsToggled(enabled: Boolean) {
        for(t in trackers){
            t.trackNotificationsToggled(enabled)
        }
    }

    fun trackIssueEvent(type: PageMedia.EventType, action: String, issueDate: String, issueSlug: String, pageNumber : String) {
        // Intentionally does nothing
    }

    override fun trackBannerClicked(context: Activity) {
        for(t in trackers){
            t.trackBannerClicked(context)
        }
    }
    override fun trackAccountCreated() {
        for(t in trackers){
            t.trackAccountCreated()
        }
    }

    override fun trackBannerShown(context: Activity) {
        for(t in trackers){
            t.trackBannerShown(context)
        }
    }

    override fun trackIssueReadStatus(issueCid: String, issueDate: String, to: String, from : String) {
        for(t in trackers){
            t.trackIssueReadStatus(issueCid, issueDate, to, from)
        }
    }

    override fun trackPermissionResponse(action: EventTracker.ConsentResult) {
        for(t in trackers){
            t.trackPermissionResponse(action)
        }
    }

    override fun trackPaywallDismissed(context: Activity) {
        for(t in trackers){
            t.trackPaywallDismissed(context)
        }
    }

    override fun trackSessionStarted() {
        for(t in trackers){
            t.trackSessionStarted()
        }
    }

    override fun trackSessionEnded() {
        for(t in trackers){
            t.trackSessionEnded()
        }
    }

    override fun trackArticleTransition(
        navigationType: String,
        direction: String,
        article: Article,
        targetArticle: Article?,
        subscribed: Boolean
    ) {
        // The target article may be null. Like the other arguments, it is passed along as given.
        for(t in trackers){
            t.trackArticleTransition(navigationType, direction, article, targetArticle, subscribed)
        }
    }

    override fun trackConsentChanged(permission: String, granted: Boolean) {
        for(t in trackers){
            t.trackConsentChanged(permission, granted)
        }
    }

    override fun trackShareDialogOpened(context: Activity) {
        for(t in trackers){
            t.trackShareDialogOpened(context)
        }
    }

    override fun trackCollectionViewed(context: Activity, collection: Collection) {
        for(t in trackers){
            t.trackCollectionViewed(context, collection)
        }
    }

    override fun trackContentShared(content: EventTracker.ContentType, title: String) {
        for(t in trackers){
            t.trackContentShared(content, title)
        }
    }

    override fun trackOnboardingCompleted() {
        for(t in trackers){
            t.trackOnboardingCompleted()
        }
    }

    override fun trackTutorialSkipped() {
        for(t in trackers){
            t.trackTutorialSkipped()
        }
    }

    override fun trackOnboardingStarted() {
        for(t in trackers){
            t.trackOnboardingStarted()
        }
    }

    override fun trackFeedRefreshed() {
        for(t in trackers){
            t.trackFeedRefreshed()
        }
    }

    /**
     * Both endpoint strings and the flow type go to each tracker in the same argument order they
     * arrive in. Note that trackNavigation below takes from before to, while this method and
     * trackFlowTransition take to before from.
     */
    override fun trackFlowChanged(navigatedForward: Boolean, to: String, from: String, flowType: EventTracker.FlowType) {
        for(t in trackers){
            t.trackFlowChanged(navigatedForward, to, from, flowType)
        }
    }

    override fun trackErrorShown(section: String) {
        for(t in trackers){
            t.trackErrorShown(section)
        }
    }

    override fun trackNavigation(from: String, to: String) {
        for(t in trackers){
            t.trackNavigation(from, to)
        }
    }

    override fun trackFlowTransition(to: String, from: String, flowType: EventTracker.FlowType) {
        for(t in trackers){
            t.trackFlowTransition(to, from, flowType)
        }
    }

    override fun trackPromoCardAction(card: EventTracker.PromoCard, action: EventTracker.CardAction, context: EventTracker.HomeTab) {
        for(t in trackers){
            t.trackPromoCardAction(card, action, context)
        }
    }

    override fun logSplashShown(activity: Activity) {
        for(t in trackers){
            t.logSplashShown(activity)
        }
    }

    override fun logFreeTrialExpiredShown(activity: Activity) {
        for(t in trackers){
            t.logFreeTrialExpiredShown(activity)
        }
    }

    override fun logComplimentaryAccessShown(activity: Activity) {
        for(t in trackers){
            t.logComplimentaryAccessShown(activity)
        }
    }

    override fun logArticleCollections(article: Article) {
        for(t in trackers){
            t.logArticleCollections(article)
        }
    }

    /**
     * The Activity here is nullable, unlike most Activity parameters in this class, and null is
     * forwarded as it is.
     */
    override fun logSearch(activity: Activity?, source: String, term: String) {
        for(t in trackers){
            t.logSearch(activity, source, term)
        }
    }

    override fun trackAuthorizationOpened() {
        for(t in trackers){
            t.trackAuthorizationOpened()
        }
    }

    override fun trackSignIn(providerId: String, service: Service) {
        for(t in trackers){
            t.trackSignIn(providerId, service)
        }
    }

    override fun trackSettingChanged(name: String, enabled: Boolean) {
        for(t in trackers){
            t.trackSettingChanged(name, enabled)
        }
    }

    override fun track(event: String) {
        // This generic event hook is also the target of trackTenIssueOpens, which sends the fixed
        // name "issue_10_opens" to every tracker through this loop.
        for(t in trackers){
            t.track(event)
        }
    }

    /** Not an override: it reaches the trackers as [EventTracker.logMessage]. */
    fun log(message: String) {
        // Each tracker receives the text through its logMessage method. This wrapper takes no tag
        // or level.
        for(t in trackers){
            t.logMessage(message)
        }
    }

    override fun reportSearchResultOpened(allResultsShown: Boolean) {
        for(t in trackers){
            t.reportSearchResultOpened(allResultsShown)
        }
    }

    override fun logEvent(content: EventTracker.ContentType, title: String) {
        for(t in trackers){
            t.logEvent(content, title)
        }
    }

    /** Crash reporting: off, errors are no longer reported to the trackers. */
    private var reportingEnabled = true

    /**
     * Only report reads this flag, so turning it off stops crash reports but leaves every other
     * event flowing. The flag starts true, so reports go out until this is called with false.
     */
    fun setEnabled(enabled: Boolean) {
        reportingEnabled = enabled
    }

    override fun report(error: Throwable) {
        // Returns before any tracker is touched, so when the flag is off the error is dropped with
        // no trace here.
        if (!reportingEnabled) return
        for(t in trackers){
            t.report(error)
        }
    }

    /**
     * The library item is sent to every tracker as a base tracker call, without the type filtering
     * used for search.
     */
    override fun update(item: LibraryItem) {
        for(t in trackers){
            t.update(item)
        }
    }

    /**
     * The display id may be null and is forwarded with the index unchanged. This method does not
     * check the range of the index.
     */
    override fun trackListIndex(index: Int, displayId: String?) {
        for(t in trackers){
            t.trackListIndex(index, displayId)
        }
    }

    override fun trackComment(activity: Activity, article: Article) {
        for(t in trackers){
            t.trackComment(activity, article)
        }
    }

    /**
     * Either language may be null, for example when the source language is unknown. Both are
     * forwarded as given.
     */
    override fun trackTranslation(fromLanguage: String?, toLanguage: String?) {
        for(t in trackers){
            t.trackTranslation(fromLanguage, toLanguage)
        }
    }
}
