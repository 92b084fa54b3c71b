/*
 * A process-wide cache of catalogs keyed by service id. Every lookup funnels into one synchronized
 * method, which either refreshes a cached catalog or builds and stores a new one. The overloads
 * without a flag never force a refresh.
 */
package app.catalog;

import android.util.LongSparseArray;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Catalog;
import io.reactivex.disposables.CompositeDisposable;

public final class CatalogCache {
    public static CompositeDisposable lock = new CompositeDisposable();
    public static final LongSparseArray<Catalog> cache = new LongSparseArray<>();

    public static synchronized Catalog getOrCreateCatalog(Service service, boolean forceRefresh) {
        Catalog catalog;
        // A null service yields null and nothing is cached.
        if (service == null) {
            catalog = null;
        } else if (cache.indexOfKey(service.id) >= 0) {
            catalog = cache.get(service.id);
            // An existing catalog is reused and asked to refresh, with the force flag passed
            // through.
            catalog.refresh(forceRefresh);
        } else {
            catalog = new Catalog(service, forceRefresh);
            cache.put(service.id, catalog);
        }
        return catalog;
    }

    /** Same as {@link #getOrCreateCatalog(Service, boolean)}. */
    public static Catalog getCatalog(Service service, boolean forceRefresh) {
        return getOrCreateCatalog(service, forceRefresh);
    }

    public static Catalog getCatalog(Service service) {
        return getOrCreateCatalog(service, false);
    }
}
