package app.viewmodel2;

import com.evsanor.pressreader.android.core.ServiceManager;

public final class CatalogViewModelProvider implements xq.d_2 {
    public final js.a_2<ServiceManager> coreProvider;

    public CatalogViewModelProvider(js.a_2<ServiceManager> coreProvider) {
        this.coreProvider = coreProvider;
    }

    @Override
    public final Object get() {
        // The ServiceManager is fetched but not passed in. The get() only forces the provider to
        // resolve.
        CatalogViewModel catalogViewModel = new CatalogViewModel();
        this.coreProvider.get();
        return catalogViewModel;
    }
}
