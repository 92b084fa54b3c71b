/*
 * Dagger factory that builds one of two objects from two providers, chosen by kind. Kind 0 builds
 * an AccessTokenProvider from a ServiceManager and a ServiceReachability. Any other kind builds an
 * ArticlePreviewController from a PageSizer and an AppConfiguration. Each get call asks both
 * providers again and returns a new instance. Providers passed in the wrong order fail with
 * ClassCastException.
 */
package app.account4;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;

import app.factory2.AppConfiguration;
import app.flow.listeners.ArticlePreviewController;
import app.reading.PageSizer;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceProvider implements Factory {
    public final int kind;
    public final Provider firstProvider;
    public final Provider secondProvider;

    public ServiceProvider(Provider provider, Provider provider2, int i) {
        this.kind = i;
        this.firstProvider = provider;
        this.secondProvider = provider2;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                ServiceManager serviceManager = (ServiceManager) this.firstProvider.get();
                ServiceReachability reachability = (ServiceReachability) this.secondProvider.get();
                return new AccessTokenProvider(serviceManager, reachability);
            }
            default: {
                PageSizer pageSizer = (PageSizer) this.firstProvider.get();
                AppConfiguration appConfiguration = (AppConfiguration) this.secondProvider.get();
                return new ArticlePreviewController(pageSizer, appConfiguration);
            }
        }
    }
}
