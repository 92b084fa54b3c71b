package app.publications

import app.catalog.CatalogCache
import java.util.concurrent.Callable

/**
 * Whether the current service's catalogue holds no publications (then there are no categories to
 * load). The service is read at call time.
 */
class CatalogEmptyCallable(private val owner: NewspapersRepository) : Callable<Boolean> {
    override fun call(): Boolean = CatalogCache.getOrCreateCatalog(owner.currentService(), false).isEmpty
}
