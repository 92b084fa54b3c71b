package app.mapping

import app.catalog.items.Article
import feed.BaseFeed
import io.reactivex.functions.Function

/**
 * Records a loaded page in the feed before its linked items are resolved. Kind 1 appends the page
 * to the feed's items; any other kind puts it in front of them.
 */
class LoadedPageRecorder(private val feed: BaseFeed, private val kind: Int) :
    Function<MutableList<Article>, MutableList<Article>> {

    override fun apply(items: MutableList<Article>): MutableList<Article> {
        if (kind == 1) {
            feed.addData(items)
        } else {
            feed.mLoadedData.addAll(0, items)
        }
        return items
    }
}
