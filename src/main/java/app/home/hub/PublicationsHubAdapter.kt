/*
 * Builds the home hub feed list on top of FeedAdapter in one of two modes chosen by articleState.
 * Inline hub mode adds a fixed head of items (top ad entry, newspaper search header and hub data
 * block for the publications-and-RSS layout, inline ad entry, RSS section) and then runs the base
 * reload. Newspaper mode adds a header, a hub data block and an inline ad entry for each newspaper
 * instead, and never reloads. Indices computed in init from ad counts mark where the fixed head
 * ends, and removeTrailingItems cuts everything after it. Binding also sets the RSS header
 * divider.
 */
package app.home.hub

import android.view.View
import app.articles2.ArticleSource2
import app.collections.FeedAdapter
import app.coroutine.ItemHolder
import app.download.HubEntry
import app.download.HubInlineEntry
import app.download.AdScreen
import app.download.AdKind
import app.factory2.AppConfiguration
import app.feed.ArticleListener
import feed.BaseFeed
import app.feed.adapter.ParallaxViewHolder
import app.feed.adapter.SectionHeaderViewHolder
import app.reading.PageSizer
import app.viewmodel.LoadingItem
import app.viewmodel.RssSectionItem
import com.evsanor.pressreader.android.core.catalog.CatalogHelper
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import hl.HubFlowBlockViewHolderFactory
import hl.HubFlowFactory
import jj.HubData
import jn.Article
import jn.ArticleItem
import jn.HubDataItem
import jn.NewspaperItem
import jn.PublicationItem
import jn.SearchHeaderBlock
import publications.hub.PublicationsHomeViewHolder
import app.di4.AppContainer

class PublicationsHubAdapter(
    private val isTopNews: Boolean,
    provider: BaseFeed, articlePreviewLayoutManager: PageSizer,
    flowListener: ArticleListener,
    articleState: Boolean,
    doOnComplete: Runnable
) : FeedAdapter(
    provider, HubFlowFactory.create(isTopNews), flowListener, null, articlePreviewLayoutManager,
    ArticleSource2.TopNews, false, doOnComplete, null, LoadingItem()
) {
    private val hubData = HubData()
    private val inlineIndex: Int
    /**
     * Position of the RssSectionItem when the ad counts match the entries added: one top and one
     * inline ad with the publications-and-RSS layout gives 2+2=4, after top ad, search header, hub
     * block and inline ad.
     */
    private val rssStartIndex: Int
    private val homeTopIndex: Int
    var viewClickCallback: ViewClickCallback? = null
    var hasUnreadIssue = false
    private val showInlineHub: Boolean

    init {
        this.showInlineHub = articleState
        val isPublicationsAndRss =
            AppContainer.current().appConfiguration.home.layout === AppConfiguration.HomeLayout.PUBLICATIONS_AND_RSS
        val count = AppContainer.current().notificationHandler.count(
            arrayOf(
                Pair(
                    AdScreen.HOME,
                    AdKind.TOP
                )
            )
        )
        // With one top ad the count is 1, so this index is 2.
        this.homeTopIndex = count + 1

        val topAndInlineCount = AppContainer.current().notificationHandler.count(
            arrayOf(
                Pair(AdScreen.HOME, AdKind.TOP),
                Pair(AdScreen.HOME, AdKind.INLINE)
            )
        )
        // Always one more than rssStartIndex, i.e. the first position after the RSS section; e.g.
        // 1+2+2=5 for the example above.
        this.inlineIndex = 1 + topAndInlineCount + if (isPublicationsAndRss) 2 else 0
        this.rssStartIndex = topAndInlineCount + if (isPublicationsAndRss) 2 else 0

        // Clicks are forwarded to viewClickCallback as it is at click time, so the callback can be
        // set after construction; the cast below throws if the factory from HubFlowFactory is not
        // a HubFlowBlockViewHolderFactory.
        val clickCallback = object : HubFlowBlockViewHolderFactory.ClickListener {
            override fun onClick(view: View) {
                viewClickCallback?.onClick(view)
            }
        }

        (viewHolderFactory as HubFlowBlockViewHolderFactory).clickListener = clickCallback

        if (this.showInlineHub) {
            val entry =
                AppContainer.current().notificationHandler
                    .find(AdScreen.HOME, AdKind.TOP) as HubEntry?
            if (entry != null) {
                items.add(ItemHolder(PublicationItem(entry)))
            }
            if (isPublicationsAndRss) {
                items.add(ItemHolder(SearchHeaderBlock(SearchHeaderBlock.ArticleType.NEWSPAPER)))
                items.add(ItemHolder(HubDataItem(hubData)))
            }
            val entry1 = AppContainer.current().notificationHandler
                .find(AdScreen.HOME, AdKind.INLINE) as HubInlineEntry?
            if (entry1 != null) {
                items.add(ItemHolder(PublicationItem(entry1)))
            }
            // Receives hasUnreadIssue as it is during construction, which is still false, because
            // the property is initialised before this block runs.
            items.add(ItemHolder(RssSectionItem(hasUnreadIssue)))
            highlightedIndex = -1
            reloadItems()
        } else {
            addNewspaperItems()
        }
    }

    override fun removeTrailingItems() {
        if(this.showInlineHub){
            // Removes items from the end down to rssStartIndex+1, so items 0..rssStartIndex stay;
            // going downward keeps the remaining indices valid. If the list is no longer than
            // rssStartIndex+1, the range is empty and nothing is removed.
            for(i in items.size-1 downTo rssStartIndex+1){
                items.removeAt(i)
            }
        }
    }

    override fun onViewRecycled(holder: ParallaxViewHolder<*>) {
        super.onViewRecycled(holder)
        if (holder is PublicationsHomeViewHolder) {
            (holder.itemView as PublicationsHomeView).recycle()
            // Stores the nested view's state on the holder, so it outlives the recycled view.
            holder.savedState = (holder.itemView as PublicationsHomeView).recyclerState
        }
    }

    override fun onBindViewHolder(holder: ParallaxViewHolder<*>, position: Int) {
        super.onBindViewHolder(holder, position)
        // Runs after the base bind, so the divider setting made here is the last one applied to
        // the header.
        updateRssSpacing(position, holder)
    }

    override fun setSpans(result: List<ItemHolder>): List<ItemHolder> {
        // In top-news mode every item spans one column; otherwise the base adapter decides.
        if (isTopNews) {
            result.forEach {
                it.setColumnSpan(1)
            }
            return result
        }
        return super.setSpans(result)
    }

    private fun addNewspaperItems() {

        // Newspapers without an entry in newspapersByCid are skipped. Each remaining newspaper
        // gets a header, a HubData with only its articles and the current region, and the inline
        // ad entry if one is found, so that ad repeats after every newspaper.
        hubData.newspapers.forEach {
            val cid = it.getNewspaper().cid
            val articles = hubData.newspapersByCid[cid] ?: return@forEach
            items.add(
                ItemHolder(
                    NewspaperItem(
                        SearchHeaderBlock.ArticleType.NEWSPAPER,
                        it.getNewspaper().title ?: "",
                        cid, it.getNewspaper().latestIssueDate
                    )
                )
            )

            val newspaperHubData = HubData(
                hubData.title,
                CatalogHelper.currentRegion(),
                emptyList(),
                articles
            )

            items.add(ItemHolder(HubDataItem(newspaperHubData)))
            (AppContainer.current().notificationHandler
                .find(AdScreen.HOME, AdKind.INLINE) as HubEntry?)
                ?.let {
                    items.add(ItemHolder(PublicationItem(it)))
                }
        }
    }

    // The RSS header divider is shown only when the next item is an article without an image
    private fun updateRssSpacing(position: Int, holder: ParallaxViewHolder<*>) {
        val item = items[position].item

        // True for any RSS-type section header outside top-news mode, not only the first one.
        val isFirstHeader =
            !isTopNews && item is SearchHeaderBlock && item.type === SearchHeaderBlock.ArticleType.RSS

        if (holder is SectionHeaderViewHolder && isFirstHeader) {
            var hasImage = true
            // A missing next item, or one that is not an ArticleItem, counts as having an image
            // and hides the divider; e.g. a header followed by an article whose imageUrl is null
            // shows it.
            val nextItem: Article? =
                if (position + 1 < items.size) items[position + 1].item else null
            if (nextItem != null && nextItem is ArticleItem) {
                hasImage = nextItem.article.imageUrl != null
            }
            holder.setDividerVisible(!hasImage)
        }
    }

    /**
     * The base reload runs only in inline hub mode; in newspaper mode the list built by
     * addNewspaperItems is left as it is.
     */
    override fun reloadItems() {
        if (this.showInlineHub) {
            super.reloadItems()
        }
    }

    /**
     * Receives view clicks forwarded from hub flow blocks.
     */
    interface ViewClickCallback {
        fun onClick(view: View)
    }
}
