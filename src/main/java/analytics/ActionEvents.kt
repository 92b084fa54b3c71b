/*
 * Declares the action reports a tracker implements; each method stands for one event and only
 * carries that event's values.
 */
package analytics

import android.app.Activity
import com.evsanor.pressreader.android.core.catalog.Publication

/**
 * User actions reported on top of the [EventTracker] events: search clicks and tabs, sponsor taps,
 * usage thresholds and publication switches.
 */
interface ActionEvents {

    fun trackTrialStartedThreshold()
    fun trackDownloadsClearedThreshold()

    fun trackSearchActivated(context: Activity, term: String)
    fun trackSearchResults()
    fun trackSearchHistoryTermClick()
    fun trackSearchArticleLoaded(resultsCount: Int, isPreview: Boolean)

    /**
     * Each search result kind (article, publication, interest, book) has a click, a tab click and
     * a see-all; the clicks also take whether the result was shown in the preview.
     */
    fun trackSearchArticleClick(isPreview: Boolean)
    fun trackSearchPublicationClick(isPreview: Boolean)
    fun trackSearchInterestClick(isPreview: Boolean)
    fun trackSearchBookClick(isPreview: Boolean)

    fun trackSearchArticleTabClick()
    fun trackSearchPublicationTabClick()
    fun trackSearchInterestTabClick()
    fun trackSearchBookTabClick()

    fun trackSearchArticleSeeAll()
    fun trackSearchPublicationSeeAll()
    fun trackSearchInterestSeeAll()
    fun trackSearchBookSeeAllClick()

    fun trackSponsorCarouselTap(activity: Activity, listPosition: Int, title: String)
    fun trackWelcomeMessageTap(listPosition: Int, title: String)

    fun trackAutoDownloadSwitched(newspaper: Publication, isAutoDownloadEnabled: Boolean)
    fun trackFavoriteAdded(newspaper: Publication)
}
