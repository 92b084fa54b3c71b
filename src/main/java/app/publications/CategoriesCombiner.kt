package app.publications

import app.catalog.Category
import io.reactivex.functions.BiFunction

/** Pairs the loaded categories with the service's image urls. */
object CategoriesCombiner : BiFunction<Any?, String, Pair<List<Category>, String>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(categories: Any?, imagesUrl: String): Pair<List<Category>, String> = (categories as List<Category>) to imagesUrl
}
