package app.radio

import app.catalog.items.Article
import io.reactivex.functions.Function

/**
 * Maps a page of feed items to radio articles with the given function; every kind maps the same
 * way.
 */
class RadioArticleMapper(
    val function: (List<Article>) -> List<model.Article>,
    val kind: Int
) : Function<List<Article>, List<model.Article>> {
    override fun apply(items: List<Article>): List<model.Article> = function(items)
}
