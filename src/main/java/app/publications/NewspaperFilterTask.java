/*
 * Serves the default filter's categories from CatalogFilterState's LRU cache and loads them from
 * the catalog on a miss. Lookup, load and store all run under the cache's monitor, so concurrent
 * calls of this task wait for each other.
 */
package app.publications;

import app.catalog.Category;
import app.view.actions.CatalogFilterState;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class NewspaperFilterTask implements Callable {
    public static final NewspaperFilterTask INSTANCE = new NewspaperFilterTask();

    // Returns the cached categories of the default filter, loading and caching them when missing.
    @Override
    public final Object call() {
        CatalogFilterState catalogFilterState = CatalogFilterState.getInstance();
        synchronized (catalogFilterState.cache) {
            androidx.collection.LruCache<NewspaperFilter, List<Category>> cache = catalogFilterState.cache;
            NewspaperFilter newspaperFilter = CatalogFilterState.defaultFilter;
            List<Category> list = (List) cache.get(newspaperFilter);
            // An empty cached list counts as a miss, so an empty result is reloaded on each call.
            if (list == null || list.isEmpty()) {
                list = catalogFilterState.catalog.loadCategories(newspaperFilter, false, false);
                try {
                    catalogFilterState.cache.put(newspaperFilter, list);
                } catch (IllegalStateException e) {
                    timber.log.Timber.e(e);
                    catalogFilterState.cache.remove(CatalogFilterState.defaultFilter);
                }
            }
            // Returning a copy keeps callers from changing the cached list, and a failed store
            // still returns the freshly loaded list.
            return new ArrayList(list);
        }
    }
}
