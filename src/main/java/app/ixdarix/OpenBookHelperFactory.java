/*
 * Dagger factory whose two providers sit in final fields and are read again on each get(), so
 * every helper is built from whatever the providers return at that moment.
 */
package app.ixdarix;

import com.evsanor.pressreader.android.core.ServiceManager;

import app.books.BooksRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds an OpenBookHelper from the current books repository and service manager on every get().
 */
public final class OpenBookHelperFactory implements Factory {
    public final Provider<BooksRepository> booksRepositoryProvider;
    public final Provider<ServiceManager> serviceManagerProvider;

    public OpenBookHelperFactory(Provider<BooksRepository> booksRepositoryProvider, Provider<ServiceManager> serviceManagerProvider) {
        this.booksRepositoryProvider = booksRepositoryProvider;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    @Override
    public Object get() {
        // The repository provider is called before the service manager's, in the helper
        // constructor's parameter order.
        return new OpenBookHelper(booksRepositoryProvider.get(), serviceManagerProvider.get());
    }
}
