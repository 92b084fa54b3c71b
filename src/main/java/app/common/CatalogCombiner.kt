package app.common

import app.catalog.Category
import com.evsanor.pressreader.android.core.catalog.CatalogStore
import io.reactivex.functions.BiFunction

/**
 * Joins a loaded category list with the categories built from it: the loaded list is kept in the
 * CatalogStore (target), and the built top-level categories are the result. Index 1 is the one
 * form the tree uses.
 */
class CatalogCombiner(val target: Any, val index: Int) : BiFunction<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(loaded: Any?, built: Any?): Any? {
        (target as CatalogStore).update(loaded as List<Category>)
        return built
    }
}
