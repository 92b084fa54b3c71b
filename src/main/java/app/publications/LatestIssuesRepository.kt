/*
 * Caches lists of publication issues per service and catalog id, or comma-joined collection ids,
 * and per service and section, for screens that observe them. Each id key has a BehaviorSubject
 * that moves from Idle to Loading to a Success or error Resource; fetchIssues drives those moves,
 * and the public load methods decide whether to replace the list or append a page. Loads run on
 * background schedulers and apply their results on the main thread, so the maps here are read and
 * written from main-thread callbacks. Service change events prune entries for services that are
 * gone, and clearCache drops everything, including those event subscriptions.
 */
package app.publications

import app.bus.EventBus
import app.common.Resource
import app.common.dataOrNull
import app.common.hasData
import app.common.isIdle
import app.common.isLoading
import app.common.isSuccess
import app.common.toLoading
import app.database.CatalogRepository
import app.di4.AppContainer
import app.events.ServiceChanged
import app.events.ServiceFlagChanged
import app.rx.subscribeOnMain
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Publication
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.Section
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.joda.time.DateTime
import timber.log.Timber
import java.util.Date

/**
 * A positive pageSize sets loadAll, so every returned issue date is used; otherwise a load keeps
 * at most maxCachedIssues of them.
 */
class LatestIssuesRepository(
    val pageSize: Int = 31,
    private val maxCachedIssues: Int = 1000
) {
    private val disposables = CompositeDisposable()
    private val catalogService: CatalogRepository by lazy { AppContainer.current.subscriptionStore }
    /**
     * Date where the next page of each id key starts; written after each successful load and read
     * only by appending loads.
     */
    private val lastIssueDates = hashMapOf<Pair<Service, String>, Date>()
    private val issueSubjects = hashMapOf<Pair<Service, String>, BehaviorSubject<Resource<List<Publication>>>>()
    /**
     * Set when getCachedIssues is called while the key is Loading; checked once that load
     * finishes.
     */
    private val pendingReloads = hashMapOf<Pair<Service, String>, Boolean>()
    /**
     * Section results are stored as plain Resources rather than subjects, so callers only learn of
     * them through the completion callback.
     */
    val sectionIssues = hashMapOf<Pair<Service, Section>, Resource<List<Publication>>>()
    val sectionPendingReloads = hashMapOf<Pair<Service, Section>, Boolean>()
    private val loadAll = pageSize > 0

    init {
        disposables.add(
            EventBus.instance.listen(ServiceFlagChanged::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { pruneServices() }
        )

        disposables.add(
            EventBus.instance.listen(ServiceChanged::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { pruneServices() }
        )
    }

    /**
     * Drops subjects and section entries whose service is no longer a value in the service
     * manager's map; the pending-reload flag is removed for every key visited, whether its entry
     * is kept or not.
     */
    private fun pruneServices() {
        val services = AppContainer.current.serviceManager.services
        val subjectIterator = issueSubjects.entries.iterator()

        while (subjectIterator.hasNext()) {
            val item = subjectIterator.next()
            if (services.containsValue(item.key.first).not()) {
                subjectIterator.remove()
            }
            pendingReloads.remove(item.key)
        }
        val sectionIterator = sectionIssues.entries.iterator()
        while (sectionIterator.hasNext()) {
            val item = sectionIterator.next()
            if (services.containsValue(item.key.first).not()) {
                sectionIterator.remove()
            }
            sectionPendingReloads.remove(item.key)
        }
    }

    /**
     * Subjects already handed out stay with their holders but are no longer fed; the next
     * getIssueSubject call for a key makes a fresh Idle one.
     */
    fun clearCache() {
        pendingReloads.clear()
        issueSubjects.clear()
        lastIssueDates.clear()

        sectionPendingReloads.clear()
        sectionIssues.clear()
        // Also disposes the event-bus subscriptions made in init; only the owners' onCleared
        // calls this.
        disposables.clear()
    }

    /**
     * Returns true only when it starts an appending load. With pageSize 31: a first page of 31 is
     * Success(31, false), and its size equals pageSize, so it loads more; an append that returns
     * 10 leaves Success(41, false), and loading stops. Idle and error states also start a load.
     */
    fun refreshIfIncomplete(key: Pair<Service, String>): Boolean {
        val cached = getIssueSubject(key).value
        // More remain after a full first page, or after a full paging load, whose success is
        // marked stale.
        if (cached.isLoading) {
            return false
        } else if (cached.isSuccess && !cached.stale && (cached.dataOrNull?.size ?: 0) != pageSize) {
            return false
        }

        Timber.tag("LatestIssuesRepository").d("Loading all issues")
        fetchIssues(key, {}, false)
        return true
    }

    /** Loads the rest of the issues of [key] unless they are loading or all loaded. */
    fun loadMore(key: Pair<Service, String>) {
        refreshIfIncomplete(key)
    }

    fun loadFirstPage(
        key: Pair<Service, String>,
        loadCallback: ((Resource<List<Publication>>) -> Unit)?
    ) {
        // The subject starts as Idle, so the first call always fetches unless a load is already
        // running, and the fetch replaces any cached list.
        val issuesSubject = getIssueSubject(key)
        val cached = issuesSubject.value
        if (cached != null && cached !is Resource.Loading) {
            Timber.tag("LatestIssuesRepository").d("Loading first page of issues")
            fetchIssues(key, {}, true)
        }

        if (loadCallback != null) {
            // The callback is tied to disposables, so clearCache also ends it.
            issuesSubject.subscribeOnMain(disposables, loadCallback)
        }
    }

    /**
     * "a,b" gives a two-id collection key, while "a" stays a single catalog id.
     */
    private fun splitIds(key: Pair<Service, String>): List<String> {
        return when {
            key.second.contains(',') -> key.second.split(',')
            else -> listOf(key.second)
        }
    }

    private fun fetchIssues(
        key: Pair<Service, String>,
        loadCompletion: (Resource<List<Publication>>) -> Unit,
        clear: Boolean
    ) {
        val subject = getIssueSubject(key)
        val cached = subject.value
        val service = key.first
        // Loading is published synchronously, so a getCachedIssues call made right after this sees
        // Loading and only marks a pending reload.
        subject.onNext(cached.toLoading())

        val items = splitIds(key)
        // A single id filters by catalog id; several ids filter by collection ids with no catalog
        // id.
        val catalogId = when {
            items.size > 1 -> null
            else -> items.first()
        }
        val collectionIds = if (items.size > 1) items else emptyList()

        val serviceFilters = listOf(service)
        // Read on the calling thread; the load below runs on a background thread.
        val storedLastDate = lastIssueDates[key]

        val filter = NewspaperFilter(
            category = NewspaperFilter.Category.All,
            language = "",
            sort = NewspaperFilter.Sort.Date,
            name = null,
            catalogId = catalogId,
            isIssueTitle = false,
            isListingIssues = true,
            collectionIds = collectionIds,
            items = serviceFilters
        )

        // Compared by identity to tell a skipped load from an empty result
        val emptyFallback: List<Publication> = arrayListOf()

        val catalogState: Single<Pair<List<IssueDateInfo>?, List<Publication>>> = Single.fromCallable { service.isOffline }
            .flatMap {
                when {
                    // Offline services skip the network and pass the sentinel list, which the next
                    // step maps to a pair with no issue dates.
                    it -> Single.just(emptyFallback)
                    else -> catalogService.loadIssues(filter)
                }
            }.flatMap { newspapers ->
                when {
                    newspapers === emptyFallback ->
                        Single.just(Pair<List<IssueDateInfo>?, List<Publication>>(null, emptyFallback))
                    // An empty catalog also yields no issue dates, but it is not the sentinel, so
                    // the result step treats it the same way as offline.
                    newspapers.isEmpty() ->
                        Single.just(Pair<List<IssueDateInfo>?, List<Publication>>(null, emptyList()))
                    else -> cached?.let { state ->
                        var lastLoadedDate: Date? = null
                        // A replacing load ignores the stored date and asks for issues from the
                        // newest.
                        if (!clear) {
                            storedLastDate?.let { lastLoadedDate = it }
                        }
                        val filtered: Single<List<IssueDateInfo>>
                        val splitIds = splitIds(key)
                        if (splitIds.size > 1) {
                            // for merged issues, we should load all issues for the same day
                            var count = 0
                            // Counts every cached issue whose date equals that of the last cached
                            // one: if the list ends with three issues of one day, 31 + 3 = 34
                            // dates are requested.
                            val data = state.data
                            if (!data.isNullOrEmpty()) {
                                val lastDate = data.last().issueDate
                                for (issue in data.asReversed()) {
                                    if (issue.issueDate == lastDate) {
                                        count++
                                    }
                                }
                            }
                            filtered = Single.fromCallable {
                                catalogService.getIssueDates(key.second, splitIds, lastLoadedDate, pageSize + count)
                            }
                        } else {
                            filtered = Single.fromCallable {
                                catalogService.getIssueDates(key.second, splitIds, lastLoadedDate, pageSize)
                            }
                        }
                        // The date query runs on the computation scheduler and is paired with the
                        // catalog rows, which supply the publication data for each date.
                        filtered
                            .subscribeOn(Schedulers.computation())
                            .map { issueDates ->
                                Pair<List<IssueDateInfo>?, List<Publication>>(issueDates, newspapers)
                            }
                    }
                }
            }

        catalogState
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { (issueInfos, catalog) ->
                    val shouldFetch = pendingReloads[key] ?: false

                    // A null issue-date list or the offline marker means nothing was loaded: a
                    // first-page load reports Idle to its callback, and either load puts the
                    // previous state back so the subject leaves Loading.
                    if (issueInfos != null && catalog !== emptyFallback) {
                        val loadedSuccess = when {
                            loadAll -> issueInfos.size
                            else -> minOf(maxCachedIssues, issueInfos.size)
                        }

                        // For a single id, every date reuses this first catalog row; collections
                        // match rows by catalog id instead.
                        val itemPrototype = catalog.firstOrNull()
                        val result = if (loadedSuccess > 0 && itemPrototype != null) {
                            val splitIds = key.second.contains(',')
                            issueInfos.lastOrNull()?.date?.let {
                                var lastLoadedDate = it

                                if (!splitIds) {
                                    // Single-id keys store the day before the last returned date,
                                    // for example 10 March becomes 9 March; collection keys store
                                    // the last date unchanged and rely on the larger same-day
                                    // request above.
                                    lastLoadedDate = DateTime(lastLoadedDate).minusDays(1).toDate()
                                }
                                lastIssueDates[key] = lastLoadedDate
                            }
                            val issues = arrayListOf<Publication>()
                            for (i in 0 until loadedSuccess) {
                                val issue = issueInfos[i]
                                val issueItem = when {
                                    splitIds -> catalog.firstOrNull {
                                        it.catalogId == issue.cid
                                    }
                                    else -> itemPrototype
                                }
                                // Dates whose catalog id has no matching row are skipped, so a
                                // collection page can hold fewer items than dates returned.
                                if (issueItem == null) {
                                    continue
                                }
                                val parent = issueItem.parent
                                // A parent row is placed once, ahead of the first issue, and is
                                // cleared on the shared catalog row so later clones don't carry
                                // it.
                                if (parent != null && i == 0) {
                                    issues.add(parent.clone() as Publication)
                                    issueItem.parent = null
                                }
                                // Each issue is a clone of the catalog row with this date, version
                                // and expunge id set on it, leaving the catalog row unchanged
                                // apart from its parent.
                                val issueClone = issueItem.clone() as Publication
                                issueClone.issueDate = issue.date
                                issueClone.issueVersion = issue.version
                                issueClone.expungeVersion = issue.expungeId
                                issues.add(issueClone)
                            }
                            Resource.Success<List<Publication>>(issues, false)
                        } else {
                            Resource.Success<List<Publication>>(emptyList(), false)
                        }
                        if (clear) {
                            subject.onNext(result)
                        } else {
                            val prevState = subject.value
                            val newIssues = ArrayList<Publication>()
                            newIssues.addAll(prevState?.dataOrNull ?: emptyList())
                            newIssues.addAll(result.data)
                            // The second Success argument marks whether more may remain, and
                            // refreshIfIncomplete reads it as stale: 31 new issues on a page size
                            // of 31 gives true, and 20 gives false.
                            val hasMore = when {
                                pageSize != result.data.size -> false
                                result.data.isEmpty() -> false
                                else -> true
                            }
                            subject.onNext(
                                Resource.Success<List<Publication>>(
                                    newIssues,
                                    hasMore
                                )
                            )
                        }
                        // The callback gets only this page, while the subject holds the merged
                        // list.
                        loadCompletion(result)
                    } else {
                        cached?.let {
                            subject.onNext(it)
                        }
                        if (clear) {
                            loadCompletion(Resource.Idle())
                        }
                    }

                    // The rerun starts a new fetch only if the subject is Idle again, as after an
                    // offline load put an Idle state back; otherwise it just hands over the
                    // current state.
                    if (shouldFetch) {
                        pendingReloads.remove(key)
                        getCachedIssues(key, loadCompletion)
                    }
                },
                {
                    // Cached rows that still hold data stay visible on failure
                    val failure = cached?.toError(message = "", recoverable = true)
                    failure?.let {
                        // Any loadCompletion receives the failure even when the subject keeps
                        // showing the cached data.
                        subject.onNext(if (cached.hasData()) cached else failure)
                        loadCompletion(failure)
                    }
                }
            ).also {
                disposables.add(it)
            }
    }

    fun getIssueSubject(
        key: Pair<Service, String>
    ): BehaviorSubject<Resource<List<Publication>>> {
        // One subject per key is shared by all callers and methods until pruning or clearCache
        // removes it.
        return issueSubjects.getOrPut(key) {
            BehaviorSubject.createDefault(Resource.Idle())
        }
    }

    /**
     * Returns the state after any fetch has started, so a first call for a key returns Loading
     * rather than Idle.
     */
    fun getCachedIssues(
        key: Pair<Service, String>,
        loadCallback: (Resource<List<Publication>>) -> Unit
    ): Resource<List<Publication>>? {
        val subject = getIssueSubject(key)
        val cached = subject.value
        when {
            // Requests made during a load are coalesced into one flag, however many arrive.
            cached is Resource.Loading ->
                pendingReloads[key] = true
            cached.isIdle -> {
                fetchIssues(key, loadCallback, true)
            }
        }
        return subject.value
    }

    fun getSectionIssues(
        key: Pair<Service, Section>,
        loadCompletion: (Resource<List<Publication>>) -> Unit
    ): Resource<List<Publication>>? {
        val cached = sectionIssues[key]
        when {
            cached is Resource.Loading ->
                sectionPendingReloads[key] = true
            cached.isIdle -> {
                val new = sectionIssues[key] ?: Resource.Idle<List<Publication>>()
                val serviceName = key.first
                sectionIssues[key] = new.toLoading()

                val collectionSettings = key.second
                // Any filter other than All makes the query match issue titles.
                val isCustom = collectionSettings.cidFilter is CidFilter.All == false
                val sort = toNewspaperFilterSortType(collectionSettings.sort)

                val serviceFilters = listOf(serviceName)

                val filter = NewspaperFilter(
                    category = NewspaperFilter.Category.All,
                    language = "",
                    sort = sort,
                    name = null,
                    catalogId = null,
                    isIssueTitle = isCustom,
                    isListingIssues = false,
                    collectionIds = null,
                    items = serviceFilters)

                // Empty list used as an identity marker for the offline case, like emptyFallback
                // above.
                val catalog = ArrayList<Publication>()

                val catalogFetchSubscription = Single.fromCallable { serviceName.isOffline }
                    .flatMap {
                        when {
                            it -> Single.just<List<Publication>>(catalog)
                            else -> catalogService.loadIssues(filter)
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { newspapers ->
                            val result = if (newspapers === catalog) {
                                // Offline restores the state from before Loading, Idle for a new
                                // entry, so a later call can fetch again.
                                new
                            } else {
                                Resource.Success<List<Publication>>(newspapers, false)
                            }
                            sectionIssues[key] = result
                            loadCompletion(result)
                            // As with the id keys, the rerun fetches only if the entry is Idle
                            // again, and its completion goes to the same callback.
                            if (sectionPendingReloads[key] == true) {
                                sectionPendingReloads.remove(key)
                                getSectionIssues(key, loadCompletion)
                            }
                        },
                        {
                            // Unlike the id keys, a section failure replaces any cached data.
                            val failure = new.toError(message = "", recoverable = true)
                            sectionIssues[key] = failure
                            loadCompletion(failure)
                        }
                    )
                disposables.add(catalogFetchSubscription)
                // This is the Loading state set above; the result arrives later through
                // loadCompletion.
                return sectionIssues[key]
            }
        }

        // Success and error states are returned as stored without a new fetch, so a failed section
        // stays failed until pruning or clearCache removes it.
        return cached
    }
}
