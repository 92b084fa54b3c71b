package feed

import jn.FlowBlock

/**
 * Marks the cached provider loaded, so offline isExhausted becomes true.
 */
class SetLoadedLambda(provider: CachedProvider<BaseFeed>) : Function1<List<FlowBlock>, Unit> {
    var provider: CachedProvider<BaseFeed>? = null

    override fun invoke(it: List<FlowBlock>) {
        provider!!.loaded = true
    }

    init {
        this.provider = provider
    }
}
