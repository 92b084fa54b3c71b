package feed

import ah.ImageUrls
import com.bumptech.glide.Glide
import jn.ArticleItem
import app.di4.AppContainer
import java.util.concurrent.Callable

/**
 * Fills in missing page info for article items in results and returns flowBlocks, which may be a
 * different list.
 */
class SaveLayoutCallable(
    ret: List<Any?>,
    owner: CollectionDataProvider,
    flowBlocks: List<Any?>
) : Callable<List<Any?>> {
    var results: List<Any?>? = null
    var owner: CollectionDataProvider? = null
    var flowBlocks: List<Any?>? = null
    override fun call(): List<Any?> {
        val items = results
        val provider = owner
        val blocks = flowBlocks
        for (block in items!!) {
            if (block is ArticleItem) {
                val article = block.article
                if (article.pageInfo == null) {
                    val layoutManager = provider!!.mLayoutManager
                    val pageInfo = layoutManager.findBestPage(article)
                    // Page images are preloaded only for articles that got a page, to warm the
                    // image cache before display.
                    if (pageInfo != null) {
                        article.pageInfo = pageInfo

                        //preloading
                        Glide.with(AppContainer.current().context)
                            .load(ImageUrls.getPageImageUrl(pageInfo))
                            .preload()
                    }
                }
            }
        }
        // Throws if flowBlocks was null; the returned list is never altered here.
        return blocks!!
    }

    init {
        results = ret
        this.owner = owner
        this.flowBlocks = flowBlocks
    }
}
