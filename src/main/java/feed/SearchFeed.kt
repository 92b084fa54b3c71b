package feed

import app.catalog.items.Article
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Observable

/**
 * The feed behind the search results list. The search screen loads the results itself and adds
 * them with addData, so a page load brings no items of its own.
 */
class SearchFeed(service: Service?) : BaseFeed(service) {

    /**
     * The search repository pages the results, so the feed itself has no further page.
     */
    override fun isExhausted() = true

    override fun reset() {
        clear()
    }

    override val listKey: String
        get() = "search"

    override fun loadPage(): Observable<MutableList<Article>> {
        return Observable.just(mutableListOf())
    }
}
