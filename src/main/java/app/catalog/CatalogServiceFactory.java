package app.catalog;

import android.content.Context;

import com.google.gson.Gson;
import com.evsanor.pressreader.android.core.catalog.CatalogLocalStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get creates a new CatalogLocalStore from the current context and Gson.
 */
public final class CatalogServiceFactory implements Factory {
    public final Provider<Context> contextProvider;
    public final Provider<Gson> gsonProvider;

    public CatalogServiceFactory(Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
        this.contextProvider = contextProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public final Object get() {
        return new CatalogLocalStore(this.contextProvider.get(), this.gsonProvider.get());
    }
}
