/*
 * Pages through the items of one collection with a REST request that sends the current start token
 * and a limit of 18, then hands the response to CollectionResponseHandler on the computation
 * scheduler. isExhausted reports the done flag, and reset restores both done and the token to
 * their initial values so the next loadPage starts over. The base class resolves linked items
 * first; when online, TopImageFillCallable then runs on the main thread over both lists.
 * fetchByIds adds the language to the params map built here.
 */
package feed

import app.ads2.ActiveServiceHolder
import app.ads2.ComponentInjector
import app.common.NetworkUtils
import app.reading.PageSizer
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.RestRequest
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import app.catalog.items.Article
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import java.util.HashMap
import io.reactivex.internal.operators.mixed.SingleFlatMapObservable

/**
 * Loads articles from a collection.
 */
open class CollectionDataProvider(
        service: Service?,
        private val socialProfileId: String?,
        val collection: Collection?,
        val contentProxy: Boolean,
        val fresh: Boolean
) : BaseFeed(service) {

    /**
     * Defaults contentProxy to true, so requests require auth, and fresh to false.
     */
    constructor(service: Service?, socialProfileId: String?, collection: Collection?) : this(service, socialProfileId, collection, true, false)

    final override fun isExhausted() = done
    /**
     * The token and the done flag are cleared, so the collection is paged again from the start.
     */
    final override fun reset() {
        startToken = ""
        done = false
    }

    final override val listKey: String
        get() = "bookmarks"

    /**
     * A new map is built on each read, so the language that fetchByIds puts into it does not carry
     * over to later reads; a null socialProfileId is stored as a null value.
     */
    @Suppress("UNCHECKED_CAST")
    final override val params: HashMap<String, String> get() = hashMapOf("socialProfileId" to socialProfileId) as HashMap<String, String>

    var done = false

    /**
     * Set once the first page has been shown; later pages then leave out type 8 blocks.
     */
    var loaded = false
    var startToken: String = ""
    @JvmField
    var pageSizer: PageSizer? = null

    private val isEnabled = true

    /**
     * Each instance has its dependencies filled in its constructor.
     */
    init {
        ComponentInjector.INSTANCE.register(this)
    }

    open fun isEnabled() = isEnabled

    /**
     * Offline, the blocks from the base pass are emitted unchanged; online, TopImageFillCallable
     * gets both the original page and the resolved list.
     */
    final override fun loadLinkedItems(initialData: MutableList<Article>): Observable<MutableList<Article>> {
        return super.loadLinkedItems(initialData)
            .flatMap { flowBlocks ->
                if (!NetworkUtils.isConnected()) {
                    Observable.just(flowBlocks)
                } else {
                    Observable.fromCallable(TopImageFillCallable(initialData, this, flowBlocks)).subscribeOn(AndroidSchedulers.mainThread())
                }
            }
    }

    final override fun loadPage(): Observable<MutableList<Article>> {
        // retry(3) resubscribes after an error up to three times, so a page is attempted at most
        // four times before the error reaches the subscriber.
        return SingleFlatMapObservable(
                RestRequest(ActiveServiceHolder.getActiveService(), "users/${URLEncoder.encode("$socialProfileId")}/collections/${URLEncoder.encode(collection?.id)}/items").apply {
                    addQueryParam("useContentProxy", "true")
                    addQueryParam("startToken", startToken)
                    addQueryParam("limit", "18")
                    requiresAuth = contentProxy
                }
                        .get()
                        .retry(3)
                        .observeOn(Schedulers.computation()),
                CollectionResponseHandler(this)
        )
    }
}
