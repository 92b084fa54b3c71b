/*
 * Fills in missing top images for the article items of one list and returns a second list
 * unchanged. For each ArticleItem without a top image, it asks the owner's page sizer for the best
 * page and stores it. It then starts a Glide preload of that page's full image URL. Other block
 * types are ignored. The returned list is the flowBlocks argument, not results, so a caller
 * relying on the filled images must pass lists that share articles.
 */
package feed

import images.ArticleImageUrls
import com.bumptech.glide.Glide
import app.catalog.items.Article
import app.catalog.items.ArticleItem
import app.di4.AppContainer
import java.util.concurrent.Callable

class TopImageFillCallable(
    ret: List<Article>,
    owner: CollectionDataProvider,
    flowBlocks: MutableList<Article>
) : Callable<MutableList<Article>> {
    var results: List<Article>? = null
    var owner: CollectionDataProvider? = null
    var flowBlocks: MutableList<Article>? = null
    override fun call(): MutableList<Article> {
        val items = results
        val provider = owner
        val blocks = flowBlocks
        for (block in items!!) {
            if (block is ArticleItem) {
                val article = block.article
                if (article.topImage == null) {
                    // A null page sizer skips only this item. The loop goes on and the blocks are
                    // still returned.
                    val layoutManager = provider!!.pageSizer ?: continue
                    val pageInfo = layoutManager.findBestPage(article)
                    // When no best page is found, the article keeps a null top image and nothing
                    // is preloaded.
                    if (pageInfo != null) {
                        article.topImage = pageInfo

                        //preloading
                        Glide.with(AppContainer.current().context)
                            .load(ArticleImageUrls.fullUrl(null, pageInfo))
                            .preload()
                    }
                }
            }
        }
        return blocks!!
    }

    init {
        results = ret
        this.owner = owner
        this.flowBlocks = flowBlocks
    }
}
