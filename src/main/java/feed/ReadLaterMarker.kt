package feed

import android.content.Context
import articles.Article

/**
 * Watches the articles of the read-later feed: while enabled, each loaded article is marked as
 * saved in the read-later collection, so its card shows the filled bookmark.
 */
class ReadLaterMarker(val context: Context) : ArticleCallback {

    var enabled = false

    override fun onArticle(article: Article) {
        if (enabled) {
            @Suppress("UNCHECKED_CAST")
            (article.ids as MutableSet<Any?>).add(READ_LATER_ID)
        }
    }

    companion object {
        /**
         * The id of the read-later collection, as the feed's collection is named.
         */
        const val READ_LATER_ID = "readlater"
    }
}
