package feed

import app.ads2.FeedLoader
import com.evsanor.pressreader.android.core.Service
import flow.Article
import flow.EndMarker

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

    override fun loadPage(): kr.o_2<MutableList<Article>> {
        return vr.b_2(
                feedLoader
                        .latestNews(mService!!, "latest-news", token)
                        .x()
                        .t(gs.a_2.b),
                LatestNewsResponseHandler(this)
        )
    }

    companion object {
        // marks the feed as exhausted and emits a single end marker
        @JvmStatic
        fun endOfFeed(source: TokenPagedSource): kr.o_2<MutableList<Article>> {
            source.done = true
            return kr.o_2.m(arrayListOf<Article>(EndMarker()))
        }
    }

}
