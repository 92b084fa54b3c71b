package app.catalog;

import com.evsanor.pressreader.android.core.catalog.CatalogLocalStore;
import app.database.CatalogRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Wraps the current local store in a new CatalogRepository on each get.
 */
public final class CatalogFactory implements Factory {
    public final Provider<CatalogLocalStore> catalogProvider;

    public CatalogFactory(Provider<CatalogLocalStore> provider) {
        this.catalogProvider = provider;
    }

    @Override
    public final Object get() {
        return new CatalogRepository(this.catalogProvider.get());
    }
}
