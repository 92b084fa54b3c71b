package feed

import com.evsanor.pressreader.android.core.Service
import app.catalog.items.Article
import io.reactivex.Observable

/**
 * A feed that always returns no articles.
 * Used when the OEM mode is None.
 */
class EmptyFeed(service: Service?) : BaseFeed(service) {
    /**
     * Always exhausted, so paging stops after its single empty page.
     */
    override fun isExhausted() = true

    override fun reset() {}

    override val listKey: String
        get() = ""

    /**
     * Emits an empty list without a request.
     */
    override fun loadPage(): Observable<MutableList<Article>> {
        return Observable.just(mutableListOf())
    }

}
