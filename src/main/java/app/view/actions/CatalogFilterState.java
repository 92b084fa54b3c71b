package app.view.actions;

import androidx.collection.LruCache;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

import app.catalog.Category;
import app.database.CatalogRepository;
import app.di4.AppContainer;

/**
 * The catalog's current filter and the categories loaded for filters, shared by the catalog
 * screens.
 */
public final class CatalogFilterState {

    private static CatalogFilterState instance;

    /**
     * The filter the catalog is shown with; replaced by {@link #applyFilter}.
     */
    public static NewspaperFilter defaultFilter;

    /**
     * Categories per filter; callers lock on it while they read or load.
     */
    public final LruCache<NewspaperFilter, List<Category>> cache = new LruCache<>(16);

    public final CatalogRepository catalog;

    private CatalogFilterState(CatalogRepository catalog) {
        this.catalog = catalog;
    }

    public static synchronized CatalogFilterState getInstance() {
        if (instance == null) {
            instance = new CatalogFilterState(AppContainer.current().getSubscriptionStore());
        }
        return instance;
    }

    /**
     * Makes the filter the catalog's filter; its categories are loaded again on the next read.
     */
    public void applyFilter(NewspaperFilter filter) {
        synchronized (cache) {
            defaultFilter = filter;
            if (filter != null) {
                cache.remove(filter);
            }
        }
    }
}
