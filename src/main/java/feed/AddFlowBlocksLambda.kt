/*
 * Prepends a batch of flow blocks to its owner's loaded data. It then hands the same batch to the
 * owner's onDataReady and returns it unchanged.
 */
package feed

import app.catalog.items.Article

class AddFlowBlocksLambda(owner: AbstractFeedSource) : Function1<List<Article>, List<Article>> {
    var owner: AbstractFeedSource? = null

    override fun invoke(flowBlocks: List<Article>): List<Article> {
        val owner: AbstractFeedSource = owner!!
        owner.loadedData.addAll(0, flowBlocks)
        owner.onDataReady(flowBlocks)
        return flowBlocks
    }

    init {
        this.owner = owner
    }
}
