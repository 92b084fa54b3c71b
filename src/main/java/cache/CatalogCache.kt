package cache

import com.evsanor.pressreader.android.core.catalog.Catalog

/**
 * Catalogs by service id, keeping at most maxSize of them; the least recently used goes first.
 */
class CatalogCache(initialCapacity: Int, private val maxSize: Int) :
    LinkedHashMap<Long, Catalog>(initialCapacity, 0.75f, true) {

    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Long, Catalog>?): Boolean = size > maxSize
}
