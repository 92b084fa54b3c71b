/*
 * Dagger factory that builds a new DeepLinkHandler on each get call. It asks its three providers
 * for the configuration, the library catalog and the resources at that moment, not when the
 * factory is made.
 */
package ui;

import com.evsanor.pressreader.android.deeplinking.DeepLinkHandler;

import app.common.ContextResources;
import app.factory2.AppConfiguration;
import app.library.MyLibraryCatalog;
import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Makes the app's {@link DeepLinkHandler} from the configuration, the library and the resources.
 */
public final class DeepLinkHandlerFactory implements Factory<DeepLinkHandler> {

    private final Provider<AppConfiguration> configurationProvider;
    private final Provider<MyLibraryCatalog> libraryProvider;
    private final Provider<ContextResources> resourcesProvider;

    public DeepLinkHandlerFactory(Provider<AppConfiguration> configurationProvider, Provider<MyLibraryCatalog> libraryProvider,
                          Provider<ContextResources> resourcesProvider) {
        this.configurationProvider = configurationProvider;
        this.libraryProvider = libraryProvider;
        this.resourcesProvider = resourcesProvider;
    }

    @Override
    public DeepLinkHandler get() {
        // The provider values are passed in the order the constructor takes them: configuration,
        // library, resources.
        return new DeepLinkHandler(configurationProvider.get(), libraryProvider.get(), resourcesProvider.get());
    }
}
