package com.evsanor.pressreader.android.core.catalog

import app.catalog.Category
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single

/**
 * The categories of a service's catalog, kept by name; update replaces them with a freshly
 * loaded list.
 */
class CatalogStore(val service: Service) {

    private val categories = LinkedHashMap<String, Category>()

    /** The stored categories, in the order they were loaded. */
    val items: List<Category>
        @Synchronized get() = ArrayList(categories.values)

    @Synchronized
    fun update(list: List<Category>) {
        categories.clear()
        for (category in list) {
            categories[category.name] = category
        }
    }

    /**
     * The top-level categories of the list, sorted by their order; each one's level is its depth
     * in the tree.
     */
    fun buildCategories(list: List<Category>): Single<List<Category>> = Single.fromCallable {
        for (category in list) {
            var level = 0
            var parent = category.parent
            while (parent != null) {
                level++
                parent = parent.parent
            }
            category.level = level
        }
        list.filter { it.parent == null }.sortedBy { it.order }
    }
}
