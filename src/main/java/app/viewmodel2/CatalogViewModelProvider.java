/*
 * Dagger Factory whose get builds a new CatalogViewModel on every call, so two calls never return
 * the same instance, and calls get on the ServiceManager provider once per call.
 */
package app.viewmodel2;

import com.evsanor.pressreader.android.core.ServiceManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CatalogViewModelProvider implements Factory {
    public final Provider<ServiceManager> coreProvider;

    public CatalogViewModelProvider(Provider<ServiceManager> coreProvider) {
        this.coreProvider = coreProvider;
    }

    @Override
    public final Object get() {
        CatalogViewModel catalogViewModel = new CatalogViewModel();
        this.coreProvider.get();
        return catalogViewModel;
    }
}
