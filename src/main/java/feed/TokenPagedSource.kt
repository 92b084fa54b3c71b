package feed

import app.ads2.FeedLoader
import com.evsanor.pressreader.android.core.Service
import app.catalog.items.Article
import app.catalog.items.EndMarker
import io.reactivex.Observable
import io.reactivex.internal.operators.mixed.SingleFlatMapObservable
import io.reactivex.schedulers.Schedulers

/**
 * Home page feed of the latest news, paged by token.
 */
class TokenPagedSource constructor(
        service: Service?
) : BaseFeed(service) {

    private val feedLoader = FeedLoader()

    override fun isExhausted() = done

    var done: Boolean = false
    var token: String = ""


    override val listKey: String
        get() = "bookmarks"

    override fun reset() {
        done = false
        token = ""
    }

    override fun loadPage(): Observable<MutableList<Article>> {
        return SingleFlatMapObservable(
                feedLoader
                        .latestNews(mService!!, "latest-news", token)
                        .retry(3)
                        .observeOn(Schedulers.computation()),
                LatestNewsResponseHandler(this)
        )
    }

    companion object {
        // marks the feed as exhausted and emits a single end marker
        @JvmStatic
        fun endOfFeed(source: TokenPagedSource): Observable<MutableList<Article>> {
            source.done = true
            return Observable.just(arrayListOf<Article>(EndMarker()))
        }

        // starts over: the next load asks for the first page, this one brings no items
        @JvmStatic
        fun firstPage(source: TokenPagedSource): Observable<List<Article>> {
            source.token = ""
            return Observable.just(emptyList())
        }
    }

}
