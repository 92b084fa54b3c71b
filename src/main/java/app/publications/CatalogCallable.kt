/*
 * Loads the catalog for the owner's current service through CatalogCache, blocking the thread that
 * runs call.
 */
package app.publications

import java.util.concurrent.Callable
import app.catalog.CatalogCache

internal class CatalogCallable(private val owner: NewspapersRepository) :
    Callable<Any?> {

    override fun call(): Any? {
return CatalogCache.getOrCreateCatalog(owner.currentService(), false).load()

    }
}
