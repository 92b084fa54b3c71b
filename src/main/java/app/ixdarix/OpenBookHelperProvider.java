/*
 * Dagger factory that reads its two providers on each get() and hands their values to a new
 * OpenBookHelper; nothing is cached between calls.
 */
package app.ixdarix;

import app.books.BooksRepository;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds an OpenBookHelper from the two providers on each get call.
 */
public final class OpenBookHelperProvider implements Factory {
    /**
     * Supplies the BooksRepository, the helper's first constructor argument; coreProvider supplies
     * the ServiceManager.
     */
    public final Provider<BooksRepository> configProvider;
    public final Provider<ServiceManager> coreProvider;

    public OpenBookHelperProvider(Provider<BooksRepository> configProvider, Provider<ServiceManager> coreProvider) {
        this.configProvider = configProvider;
        this.coreProvider = coreProvider;
    }

    @Override
    public final Object get() {
        // Both values are fetched before construction, the repository first.
        BooksRepository booksRepository = this.configProvider.get();
        ServiceManager serviceManager = this.coreProvider.get();
        return new OpenBookHelper(booksRepository, serviceManager);
    }
}
