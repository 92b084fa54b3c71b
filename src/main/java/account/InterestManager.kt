package account

import com.evsanor.pressreader.android.core.Service
import articles.InterestTag
import io.reactivex.Single

class InterestManager(private val service: Service) {
    private val interestCache = InterestCache(CacheSize(150))
    private val interests = mutableListOf<InterestTag>()
    private val pendingInterests = mutableListOf<InterestTag>()
    val maxInterests = 150
    private var loadedCount = 0
    private var query = ""
    private val mergedInterests = mutableListOf<InterestTag>()

    /**
     * Appends new items not yet present, using equals, and returns how many were added; duplicates
     * inside newInterests are added only once.
     */
    fun mergeInterests(results: MutableList<InterestTag>, newInterests: List<InterestTag>): Int {
        var added = 0
        newInterests.forEach { interest ->
            if (!results.contains(interest)) {
                results.add(interest)
                added++
            }
        }

        return added
    }

    /**
     * Synchronized covers only building the Single; the map callback runs later, outside the lock.
     */
    @Synchronized
    fun loadInterests(): Single<List<InterestTag>> =
        if (query.isEmpty()) Single.just(listOf())
        else interestCache.search(service, query, loadedCount).map(CallbackAdapter( { interests: List<InterestTag> ->
            interests.also {
                // loadedCount counts items received and serves as the search offset for the
                // next call.
                mergeInterests(mergedInterests, interests)
                loadedCount += interests.size
            }
        }, 0)
    ) as Single<List<InterestTag>>

    /**
     * Starts a new search: the query replaces the last one and paging starts again from the first
     * interests.
     */
    @Synchronized
    fun search(query: String): Single<List<InterestTag>> {
        this.query = query
        loadedCount = 0
        mergedInterests.clear()
        return loadInterests()
    }
}
