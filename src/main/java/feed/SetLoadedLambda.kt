/*
 * Sets its CachedProvider's loaded flag whenever called, ignoring the list it receives.
 */
package feed

import app.catalog.items.Article

class SetLoadedLambda(provider: CachedProvider<BaseFeed>) : Function1<List<Article>, Unit> {
    var provider: CachedProvider<BaseFeed>? = null

    override fun invoke(it: List<Article>) {
        provider!!.loaded = true
    }

    init {
        this.provider = provider
    }
}
