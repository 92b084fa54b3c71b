package app.feed.adapter

import app.comments.model.PageSet
import app.feed.model.FeedItemData
import com.evsanor.pressreader.android.core.Service
import pages.PageItem

/**
 * The bookmarked page set of a feed item, as the page-set holder binds it: known by its page
 * set id, in its catalog, with its pages from startIndex.
 */
fun FeedItemData.toPageSet(service: Service): PageSet {
    val pageSet = PageSet(pageSetId, service)
    pageSet.catalogId = cid
    pageSet.pages.addAll(pages)
    pageSet.startIndex = startIndex
    return pageSet
}

/** The set's id on the service. */
val PageSet.pageSetId: String
    get() = id

/** The issue date of the page as the labels show it. */
val PageItem.date: String?
    get() = issueDateLabel
