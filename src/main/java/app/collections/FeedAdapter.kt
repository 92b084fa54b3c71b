/*
 * Pages articles from a feed into a RecyclerView as typed rows. fetchSections asks the provider
 * for a page, turns it into rows with buildItems on the main thread, and sets spans and widths
 * with applyLayoutHints on the io scheduler. It then appends the rows to items on the main thread
 * and notifies the view. While a page is in flight, a loading row ends the list and footerVisible
 * blocks a second request. Binding a row near the end posts the next request, and pendingData
 * carries leftover home-feed articles into the next page.
 */
package app.collections

import android.content.Context
import android.util.Pair
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads2.DeviceTypes
import app.adapter.FooterAdapter
import app.articles2.ArticleSource2
import app.catalog.items.Article
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleGroupModel
import app.catalog.items.ArticleItem
import app.catalog.items.ContinueItem
import app.catalog.items.ServiceTokenItem
import app.coroutine.ArticleRow
import app.coroutine.EndOfListRow
import app.coroutine.InitialLoadingRow
import app.coroutine.ItemHolder
import app.coroutine.LoadingRow
import app.coroutine.ShelfRow
import app.coroutine.ArticleGroupRow
import app.di4.AppContainer
import app.feed.ArticleListener
import app.feed.adapter.ParallaxViewHolder
import app.feed.adapter.ShowMoreHolder
import app.feed.adapter.ViewHolderFactory
import app.reading.PageSizer
import app.rx2.CompositeDisposable
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import feed.BaseFeed
import feed.CategoryFeed
import feed.FullTextSearchTask
import feed.IssueArticleProvider
import io.reactivex.internal.functions.Functions
import logging.Logger
import io.reactivex.internal.operators.observable.ObservableMap
import app.pdf.PdfDocumentController
import rules.SectionRule
import io.reactivex.schedulers.Schedulers
import sections.SectionBuilder
import io.reactivex.subjects.PublishSubject
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.LinkedList

/**
 * RecyclerView adapter that pages articles from the provider into the row list "items". Rows are
 * laid out off the main thread, and "items" is changed only on the main thread.
 */
open class FeedAdapter(var provider: BaseFeed,
                       var viewHolderFactory: ViewHolderFactory,
                       val listener: ArticleListener,
                       var viewPool: PdfDocumentController?,
                       var itemBinder: PageSizer?,
                       var feedType: ArticleSource2?,
                       loadFirst: Boolean,
                       var onFirstLoad: Runnable?,
                       var onLoaded: Runnable?,
                       var extraItem: Article?) : FooterAdapter<ParallaxViewHolder<*>>() {
    /**
     * Created in init by initSectionBuilder; buildItems dereferences it with !! in home-feed mode.
     */
    var sectionBuilder: SectionBuilder? = null
    /**
     * onBindViewHolder requests the next page when fewer rows than this remain past the bound
     * position: with 100 rows, binding 85 leaves 15 < 20. addFooter adds an end row only when this
     * is negative.
     */
    var prefetchThreshold = 20
    /**
     * Articles the section builder left over from the last home-feed page; buildItems puts them
     * before the next page's articles and clears them.
     */
    val pendingData: ArrayList<Article> = ArrayList()
    /**
     * Row list in adapter order; every notify call uses positions in this list.
     */
    val items: LinkedList<ItemHolder> = LinkedList()
    /**
     * Holds page subscriptions; refresh and detaching from the RecyclerView clear it, which drops
     * a page still in flight.
     */
    var disposables = CompositeDisposable()
    var positionHistory = PublishSubject.create<Pair<Int, Int>>()

    /** Runs once after the next page has landed in the list, then is dropped. */
    var pendingRunnable: Runnable? = null

    /** The feed whose articles the list shows. */
    val collection: BaseFeed
        get() = provider

    /**
     * Uses a new ViewHolderFactory, loads a page at once, and passes no onLoaded callback and no
     * extra item.
     */
    constructor(provider: BaseFeed,
                listener: ArticleListener,
                viewPool: PdfDocumentController?,
                itemBinder: PageSizer?,
                feedType: ArticleSource2?,
                onFirstLoad: Runnable?) : this(provider,
        ViewHolderFactory(),
        listener,
        viewPool,
        itemBinder,
        feedType, true, onFirstLoad, null, null)

    /**
     * Stable ids can only be switched on while no observer is registered, which holds during
     * construction. This block runs before the observer block further down, so the loading row
     * inserted by this first load is not reported to itemUpdates.
     */
    init {
        initSectionBuilder()
        setHasStableIds(true)
        if (loadFirst) {
            loadFirstPage()
        }
    }

    /**
     * Replaces any LoadingRow at the end with a new loading row: InitialLoadingRow when the list
     * is empty, LoadingRow otherwise. A failing notify is logged instead of thrown.
     */
    fun showLoading() {
        if (hasLoadingFooter()) removeLastItem()
        if (items.isEmpty()) items.add(InitialLoadingRow()) else items.add(LoadingRow())
        val notifyInserted = Runnable { notifyItemInserted(items.size - 1) }
        try {
            notifyInserted.run()
        } catch (e: Exception) {
            Logger.log(e)
        }
    }

    /**
     * Called when a page brings no rows; it drops a LoadingRow and adds EndOfListRow only when
     * prefetchThreshold is negative and the provider is not exhausted.
     */
    fun addFooter() {
        if (hasLoadingFooter()) removeLastItem()
        if (prefetchThreshold < 0) {
            if (!provider.isExhausted()) {
                items.add(EndOfListRow())
                notifyItemInserted(items.size - 1)
            }
        }
    }

    /**
     * Does not notify the view; refresh calls notifyDataSetChanged right after.
     */
    open fun clear() {
        items.clear()
        pendingData.clear()
    }

    /**
     * Picks the row kind by feed type. SmartFlow and phone Bookmarks wrap each article in a plain
     * holder, and tablet Bookmarks build two-span article rows and shelf rows. Home-feed mode
     * groups runs of articles through the section builder, and other feeds build ArticleRows
     * tagged with search text or keywords; fetchSections passes null for both.
     */
    fun buildItems(list: List<Article>, emptyText: String?, keywords: List<String>?): MutableList<ItemHolder> {
        if (feedType == ArticleSource2.SmartFlow) {
            val rows: MutableList<ItemHolder> = ArrayList(list.size)
            for (article in list) rows.add(ItemHolder(article))
            return rows
        }
        if (feedType == ArticleSource2.Bookmarks && !DeviceTypes.isTablet()) {
            val rows: MutableList<ItemHolder> = ArrayList(list.size)
            for (article in list) rows.add(ItemHolder(article))
            return rows
        }
        if (feedType == ArticleSource2.Bookmarks) {
            val rows: MutableList<ItemHolder> = ArrayList(list.size)
            for (item in list) {
                // Type 2 items that are ArticleItem become two-span rows; type 2 items of another
                // class fall through to a plain holder.
                if (item.getType() == 2) {
                    if (item is ArticleItem) {
                        val a = item.article
                        // The cover is looked up only once per article; itemBinder must be set for
                        // this path.
                        if (a.cover == null) a.cover = itemBinder!!.findBestPage(a)
                        val row = ArticleRow(item)
                        row.setSpan(2)
                        rows.add(row)
                        continue
                    }
                } else if (item is ServiceTokenItem) {
                    val row = ShelfRow(item)
                    rows.add(row)
                    continue
                }
                rows.add(ItemHolder(item))
            }
            return rows
        }
        if (isHomeFeedMode()) {
            // fetchSections builds rows while its loading row is still in the list, so the first
            // page sees one row here.
            val isFirstPage = items.size <= 1
            var hasSearchCard = false
            // A type 6 item anywhere in the page switches the builder to articles-only for the
            // whole page.
            for (item in list) if (item.getType() == 6) hasSearchCard = true
            var sectionHintTypes: List<Int>? = null
            val provider = provider
            // Hints come only for a CategoryFeed on its first page and follow the current
            // orientation; a missing entry becomes an empty list, which skips the hinted path.
            if (provider is CategoryFeed && isFirstPage) {
                val sectionDef: HomeFeedSection = provider.section
                val orientation: Int = AppContainer.current().appContext.getResources().getConfiguration().orientation
                sectionHintTypes = sectionDef.sectionsByOrientation.get(orientation)
                if (sectionHintTypes == null) sectionHintTypes = ArrayList()
            }
            // Articles the builder does not place; saved to pendingData at the end so the next
            // page starts with them.
            val carry: MutableList<Article> = ArrayList()
            val input: MutableList<Article> = ArrayList()
            // Carried articles go first and are cleared at once, so each is read exactly once.
            input.addAll(pendingData)
            input.addAll(list)
            pendingData.clear()
            val articlesOnly = hasSearchCard || provider is IssueArticleProvider
            val builder: SectionBuilder = sectionBuilder!!
            val rows: MutableList<ItemHolder> = ArrayList()
            var index = 0
            // index jumps over whole runs of type 2 and type 9 items; any other item moves it by
            // one.
            while (index < input.size) {
                val type: Int = input.get(index).getType()
                if (type == 2) {
                    // Collect all consecutive article items
                    var end = index
                    // Types 2,2,9,2,5 starting at index 0 give end 4, so the run is the first four
                    // items.
                    while (end < input.size && (input.get(end).getType() == 2
                                    || input.get(end).getType() == 9)) {
                        end++
                    }
                    // The item right after the run is passed as trailing only when it is a
                    // ContinueItem.
                    val trailing: ContinueItem? = if (input.size > end) input.get(end) as? ContinueItem else null

                    // Use hints if available
                    if (sectionHintTypes != null && !sectionHintTypes.isEmpty()) {
                        // The hinted path reads a copy of the current run, from "index" to
                        // "end".
                        val remaining: LinkedList<Article> = LinkedList(input.subList(index, end))
                        // If any hint fails, "index" moves past the run, because the rest was
                        // already handed to attach. If all hints match, "index" moves by the count
                        // taken. For example, hints allowing 3 and 2 articles advance it by 5.
                        var consumed = remaining.size
                        // Groups built so far are held back; they reach rows in order, either
                        // after all hints match or just before the leftover run is handed to
                        // attach.
                        val pending: MutableList<ItemHolder> = ArrayList()
                        var taken = 0
                        var allMatched = true
                        for (hintType in sectionHintTypes) {
                            val group: MutableList<ArticleItem> = ArrayList()
                            // First rule of the current section's layouts that has the hinted type
                            var matchedRule: SectionRule? = null
                            // Hints are checked against the layouts of the builder's current
                            // section only.
                            val layouts = builder.sectionRows.get(builder.currentSection)
                            if (layouts != null) {
                                for (layout in layouts) {
                                    matchedRule = layout.rules.firstOrNull { it.getType() == hintType }
                                    if (matchedRule != null) break
                                }
                            }
                            // Items are popped until the group reaches maxCount. A type 9 item
                            // counts in taken but is not grouped, so with maxCount 3 and types
                            // 2,9,2,2 four items are taken and three grouped.
                            if (matchedRule != null && matchedRule.matches(remaining)) {
                                while (group.size < matchedRule.maxCount() && !remaining.isEmpty()) {
                                    val item = remaining.pop() as? ArticleItem
                                    taken++
                                    if (item != null) {
                                        group.add(item)
                                    }
                                }
                                pending.add(ArticleGroupRow(ArticleGroupModel(hintType, group)))
                            } else {
                                rows.addAll(pending)
                                // The unconsumed rest of the run is passed in the fourth argument
                                // with an empty article list and no trailing item.
                                builder.attach(rows, builder.currentSection, ArrayList(), remaining, null, false)
                                allMatched = false
                                break
                            }
                        }
                        if (allMatched) {
                            rows.addAll(pending)
                            consumed = taken
                        }
                        index += consumed
                    }
                    // Reached with the whole run when no hints apply, or with the part past the
                    // taken items when all hints matched.
                    if (index < end) {
                        val chunk = input.subList(index, end)
                        val articles: MutableList<Article> = ArrayList()
                        // Only type 2 items of the run go to attach; type 9 items are dropped.
                        for (article in chunk) {
                            if (article.getType() == 2) articles.add(article)
                        }
                        // Both calls get the same articles and the same carry list, first with 1
                        // and then with 2.
                        builder.attach(rows, 1, articles, carry, trailing, articlesOnly)
                        builder.attach(rows, 2, articles, carry, trailing, articlesOnly)
                        index = end
                    }
                } else {
                    // Outside a run, type 9 items are dropped and any other item becomes a plain
                    // row.
                    if (type != 9) {
                        rows.add(ItemHolder(input.get(index)))
                    }
                    index++
                }
            }
            pendingData.addAll(carry)
            return rows
        }
        val rows: MutableList<ItemHolder> = ArrayList(list.size)
        for (item in list) {
            if (item.getType() == 2 && item is ArticleItem) {
                val a = item.article
                if (a.cover == null) a.cover = itemBinder!!.findBestPage(a)
                val provider = provider
                // Full-text search results use the query as emptyText and leave keywords as they
                // were.
                if (provider is FullTextSearchTask) {
                    a.emptyText = provider.searchParams.text
                } else {
                    a.emptyText = emptyText
                    a.keywords = keywords
                }
                rows.add(ArticleRow(item))
            } else {
                rows.add(ItemHolder(item))
            }
        }
        return rows
    }

    /**
     * Matches an article by root name, though the provider is told its name, or a service token by
     * id. Only the first match is removed; an unknown id changes nothing.
     */
    fun removeItem(id: String) {
        var remove: ItemHolder? = null
        for (item in items) {
            val content = item.item
            if (content is ArticleItem) {
                val a = content.article
                if (a.getRootName().equals(id)) {
                    provider.removeArticleById(a.getName())
                    remove = item
                    break
                }
            }
            val token = item.item
            if (token is ServiceTokenItem) {
                val s = token.details.id
                if (s.equals(id)) {
                    provider.removeArticleById(s)
                    remove = item
                    break
                }
            }
        }
        if (remove != null) {
            // The position is read before removal so notifyItemRemoved gets the old index.
            val position = items.indexOf(remove)
            items.remove(remove)
            notifyItemRemoved(position)
        }
    }

    /**
     * Out-of-range positions give null; a group row yields its first article, so a group must not
     * be empty.
     */
    fun getArticleAt(ix: Int): articles.Article? {
        if (ix < 0 || ix >= items.size) return null
        val item = items.get(ix).item
        if (item is ArticleItem) return item.article
        if (item is ArticleGroupModel) return item.articles[0].article
        return null
    }

    /**
     * Null and not-found both return 0, so callers cannot tell them from a match on the first row.
     */
    fun indexOfArticle(article: articles.Article?): Int {
        if (article == null) return 0
        for (i in 0..<items.size) {
            val item = items.get(i).item
            if (item is ArticleItem) {
                if (article.getName().equals(item.article.getName())) {
                    return i
                }
            } else if (item is ArticleGroupModel) {
                for (m in item.articles) if (article.getName().equals(m.article.getName())) return i
            }
        }
        return 0
    }

    /**
     * Home-feed grouping applies on tablets to every feed type except Search.
     */
    open fun isHomeFeedMode(): Boolean {
        return DeviceTypes.isTablet() && feedType != ArticleSource2.Search
    }

    /**
     * The orientation is read once here; a later rotation does not rebuild the builder.
     */
    fun initSectionBuilder() {
        val context: Context = AppContainer.current().appContext
        sectionBuilder = SectionBuilder(context, DeviceTypes.getSectionRules(context), context.getResources().getConfiguration().orientation)
    }

    /**
     * Requests the next page with a loading row; onBindViewHolder and the show-more button call it
     * as well.
     */
    @Synchronized
    open fun loadFirstPage() {
        fetchSections(false, false)
    }

    /**
     * Drops any page in flight and asks the provider to refresh before the adapter is detached.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        disposables.clear()
        provider.onRefresh()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Clears the parallax placeholder height and resets lastHeight to -1 before the holder is
     * reused.
     */
    final override fun onViewDetachedFromWindow(holder: ParallaxViewHolder<*>) {
        val article = holder as ParallaxViewHolder<*>
        super.onViewDetachedFromWindow(article)
        if (article.paralaxPlaceholder != null) article.setPlaceholderHeight(0)
        article.lastHeight = -1
    }

    /**
     * force requests even when a page is in flight or the feed is exhausted; with force and
     * without soft no loading row is shown. soft leaves the footer flag and rows alone until the
     * page lands, then replaces all rows.
     */
    @Synchronized
    fun fetchSections(force: Boolean, soft: Boolean) {
        // With footerVisible true and force false nothing happens, so several binds near the end
        // start only one request.
        if (!footerVisible && !provider.isExhausted() || force) {
            if (!soft) {
                footerVisible = true
                if (!force) {
                    showLoading()
                }
            }
            val source = provider.loadWithRetry()
            val background = Schedulers.io()
            // Rows are built on the main thread and laid out on the background scheduler.
            // "items" is read and changed only on the main thread.
            val chain = source.observeOn(AndroidSchedulers.mainThread()).map { articles ->
                buildItems(articles, null, null)
            }.observeOn(background)
            val layoutChain = ObservableMap(chain) { rows -> applyLayoutHints(rows) }
            // The extra item is put first only when the list holds at most one row, that is on the
            // first page.
            val extendedChain = ObservableMap(layoutChain.observeOn(AndroidSchedulers.mainThread())) { rows ->
                val extra = extraItem
                if (extra != null && items.size <= 1) rows.add(0, ItemHolder(extra))
                rows
            }
            disposables.add(extendedChain.observeOn(AndroidSchedulers.mainThread()).subscribe({ rows ->
                removeLoadingIfNeeded()
                footerVisible = false
                // Old rows are removed only now, so a soft refresh keeps the previous content
                // visible while it loads.
                if (soft) {
                    items.clear()
                    notifyDataSetChanged()
                }
                items.addAll(rows)
                // An empty result gets a footer and does not run onLoaded.
                if (items.isEmpty()) {
                    addFooter()
                } else {
                    notifyDataSetChanged()
                    onLoaded?.run()
                }
                // The field is cleared before running, so a runnable that sets a new one keeps it
                // for the next page.
                pendingRunnable?.let {
                    pendingRunnable = null
                    it.run()
                }
            }, { e ->
                Logger.log(e)
                // On error the rows stay and footerVisible is reset, so the next bind near the end
                // can try again.
                removeLoadingIfNeeded()
                footerVisible = false
            }, Functions.EMPTY_ACTION, Functions.emptyConsumer()))
        }
    }

    /**
     * Runs off the main thread on the freshly built rows, before they reach items. SmartFlow and
     * Bookmarks rows keep the spans buildItems set.
     */
    open fun applyLayoutHints(list: MutableList<ItemHolder>): MutableList<ItemHolder> {
        if (feedType == ArticleSource2.SmartFlow ||
                feedType == ArticleSource2.Bookmarks) return list
        // b toggles across a run of viewType 1 rows to pair them. For view types 1,1,1,2, rows 0
        // and 1 pair, and row 2 meets a viewType 2 row unpaired and spans 2. A last unpaired
        // viewType 1 row also spans 2.
        var b = false
        for (i in list.indices) {
            val aux = if (i > 0) list.get(i - 1) else null
            val viewHolder = list.get(i)
            // An ArticleRow right after a row of type 10 or 12 spans two columns and gets
            // layoutMode 101.
            if (viewHolder is ArticleRow && aux != null) {
                if (aux.type() == 10 || aux.type() == 12) {
                    viewHolder.setSpan(2)
                    viewHolder.layoutMode = 101
                }
            }
            if (viewHolder.viewType == 1) {
                if (i == list.size - 1) {
                    if (!b) viewHolder.setSpan(2)
                } else if (list.get(i).viewType == 1) {
                    if (list.get(i + 1).viewType == 2 && !b) viewHolder.setSpan(2)
                    else b = !b
                }
            } else b = false
        }
        // Second pass: two adjacent viewType 1 ArticleRows become a left and right pair. They get
        // span 1 and half the width each, 540 of 1080, when both have title blocks; viewType 2
        // rows get the full width. Both rows must hold ArticleItem, since they are cast.
        var requiresCommit: Boolean
        var i = 0
        while (i < list.size) {
            val bri = list.get(i)
            requiresCommit = false
            if (bri is ArticleRow) {
                if (bri.viewType == 1 && i < list.size - 1 && list.get(i + 1).viewType == 1) {
                    val a1 = bri.item as ArticleItem
                    val a2 = list.get(i + 1).item as ArticleItem
                    a1.left = true
                    a2.left = false
                    if (a1.article.getTitleBlock(true) != null && a2.article.getTitleBlock(true) != null) {
                        val t1: String = a1.article.getTitleBlock(true).text
                        val t2: String = a2.article.getTitleBlock(true).text
                        val maxWidth: Int = itemBinder!!.maxWidth
                        a1.width = maxWidth / 2
                        a2.width = maxWidth / 2
                        bri.setSpan(1)
                        list.get(i + 1).setSpan(1)
                    }
                    requiresCommit = true
                } else if (bri.viewType == 2) {
                    (bri.item as ArticleItem).width = itemBinder!!.maxWidth
                }
            }
            // A paired row is skipped so it is not paired again with the row after it.
            i++
            if (requiresCommit) i++
        }
        return list
    }

    /**
     * The view type from getItemViewType selects the holder.
     */
    public override fun onCreateViewHolder(group: ViewGroup, i: Int): ParallaxViewHolder<*> {
        return viewHolderFactory.createViewHolder(group, i)
    }

    /**
     * Binds only when the provider has a service and the row has an item, which is cast to
     * Article.
     */
    override fun onBindViewHolder(holder: ParallaxViewHolder<*>, position: Int) {
        val service: Service? = provider.mService
        val item = items.get(position).item
        if (service != null && item != null) {
            (holder as ParallaxViewHolder<Article>).bind(service, item as Article, listener, viewPool, itemBinder!!, feedType!!)
            // The request is posted to the view so it does not run inside the bind and layout
            // pass.
            if (items.size - position < prefetchThreshold && !footerVisible) {
                holder.itemView.post {
                    loadFirstPage()
                }
            }
        }
        // The click listener is set again on every bind of a show-more holder.
        if (holder is ShowMoreHolder) {
            val showMoreButton = holder.showMoreButton
            if (showMoreButton != null)
                showMoreButton.setOnClickListener {
                    loadFirstPage()
                }
        }
    }

    final override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Ids come from each row, which setHasStableIds relies on.
     */
    final override fun getItemId(position: Int): Long {
        return items.get(position).itemId()
    }

    final override fun getItemViewType(position: Int): Int {
        return items.get(position).type()
    }

    /**
     * A hard refresh empties the rows at once and shows them empty; a soft refresh only resets the
     * provider and carried articles, and fetchSections swaps the rows when the page lands.
     */
    fun refresh(soft: Boolean) {
        disposables.clear()
        removeLoadingIfNeeded()
        footerVisible = false
        if (!soft) {
            clear()
            provider.clear()
            provider.reset()
            notifyDataSetChanged()
        } else {
            pendingData.clear()
            provider.clear()
            provider.reset()
        }
        fetchSections(false, soft)
    }

    /**
     * Assumes a non-empty list; when one row is left a full redraw follows.
     */
    fun removeLastItem() {
        val lastPosition = items.size - 1
        items.removeAt(lastPosition)
        try {
            notifyItemRemoved(lastPosition)
        } catch (e: Exception) {
            Logger.log(e)
        }

        if (items.size == 1) {
            notifyDataSetChanged()
        }
    }

    /**
     * Removes only a LoadingRow, and only while a page is in flight.
     */
    fun removeLoadingIfNeeded() {
        if (footerVisible && hasLoadingFooter()) {
            removeLastItem()
        }
    }

    fun hasLoadingFooter(): Boolean {
        return items.size > 0 && items.get(items.size - 1) is LoadingRow
    }

    fun getItem(position: Int): ItemHolder {
        return items.get(position)
    }

    /** The rows of the list, the same list as [items]. */
    val data: LinkedList<ItemHolder>
        get() = items

    /** Position of the selected row; -1 when none is selected. */
    var selectedPosition = -1

    /** Emits the row count each time the rows change. */
    val itemUpdates: PublishSubject<Int> = PublishSubject.create()

    /**
     * Forwards the row count after full changes, inserts and removals; range changes and moves
     * emit nothing.
     */
    init {
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                itemUpdates.onNext(items.size)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                itemUpdates.onNext(items.size)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                itemUpdates.onNext(items.size)
            }
        })
    }

    /** Sets the column spans of the rows; the base rule keeps the span each row was given. */
    open fun setSpans(result: List<ItemHolder>): List<ItemHolder> = result

    /** Whether a loading or end row closes the list. */
    open fun hasFooter(): Boolean = footerVisible

    /** Applies the spans to the rows set so far, shows them and loads the feed after them. */
    fun updateItems() {
        // Overrides must change spans in place, since the returned list is not used.
        setSpans(items)
        notifyDataSetChanged()
        fetchSections(false, false)
    }

    /** The sizer the cards are measured with, the same as [itemBinder]. */
    var pageSizer: PageSizer?
        get() = itemBinder
        set(value) {
            itemBinder = value
        }
}
