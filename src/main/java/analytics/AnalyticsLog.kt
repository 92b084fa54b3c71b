/*
 * Each public function formats its event as a snake_case name followed by its values, separated by
 * spaces, and hands the line to logEvent; enum arguments add their value or name, and articles,
 * newspapers, publications and collections add one identifying field. For example,
 * logNavigation("home", "search") writes navigation from=home to=search.
 */
package analytics

import android.app.Activity
import app.library.LibraryItem
import articles.Article
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import logging.Logger

/**
 * Shared analytics helpers: each writes one event line to the log under the "Analytics" tag, the
 * way [AnalyticsTracker] does, so trackers can report an event without a service of their own.
 */
private const val TAG = "Analytics"

/**
 * Every event line passes through here, so changing the tag or the logger changes all of them at
 * once.
 */
private fun logEvent(line: String) {
    Logger.setTag(TAG).log(line)
}

/**
 * Writes the enum constant's name, whereas the flow, card and search functions write each enum's
 * value property.
 */
fun logContentTitleShown(contentType: EventTracker.ContentType, title: String) =
    logEvent("content_title_shown ${contentType.name} $title")

fun logFlowStarted(flowId: String, from: String, flowType: EventTracker.FlowType) =
    logEvent("flow_started $flowId from=$from type=${flowType.value}")

fun logFlowFinished(flowId: String, from: String, flowType: EventTracker.FlowType) =
    logEvent("flow_finished $flowId from=$from type=${flowType.value}")

fun logPromoCardAction(card: EventTracker.PromoCard, action: EventTracker.CardAction, homeTab: EventTracker.HomeTab) =
    logEvent("promo_card ${card.value} ${action.value} ${homeTab.value}")

fun logNavigation(from: String, to: String) =
    logEvent("navigation from=$from to=$to")

fun logIssueReadStatus(issueId: String, issueDate: String, issueTitle: String, status: String) =
    logEvent("issue_read_status $issueId $issueDate $issueTitle $status")

fun logArticleViewed(context: Activity, article: Article) =
    logEvent("article_viewed ${article.articlePath}")

fun logArticleShared(context: Activity, article: Article) =
    logEvent("article_shared ${article.articlePath}")

fun logArticleFavorited(article: Article) =
    logEvent("article_favorited ${article.articlePath}")

/**
 * Writes the term first, then the search context's value after the word on.
 */
fun logSearchResultClicked(context: Activity, term: String, searchContext: EventTracker.SearchContext) =
    logEvent("search_result_clicked $term on ${searchContext.value}")

fun logSearchFiltered(context: Activity, type: String, term: String) =
    logEvent("search_filtered $type $term")

fun logTermSearched(context: Activity, term: String) =
    logEvent("term_searched $term")

/**
 * Newspapers are named by title, publications by displayId and collections by name.
 */
fun logNewspaperOpened(context: Activity, newspaper: LibraryItem) =
    logEvent("newspaper_opened ${newspaper.title}")

fun logNewspaperViewed(context: Activity, newspaper: LibraryItem) =
    logEvent("newspaper_viewed ${newspaper.title}")

fun logCatalogItemViewed(context: Activity, publication: Publication) =
    logEvent("catalog_item_viewed ${publication.displayId}")

fun logCollectionViewed(context: Activity, collection: Collection) =
    logEvent("collection_viewed ${collection.name}")

fun logContentSelected(contentId: String, contentName: String) =
    logEvent("content_selected $contentId $contentName")
