/*
 * Builds a BookServiceSource for dependency injection. Each get() asks the three providers for
 * their current instances and passes them to the constructor in the order service manager, session
 * store, connectivity checker. Nothing is cached, so every call returns a new source.
 */
package books;

import app.account4.ConnectivityChecker;
import com.evsanor.pressreader.android.core.ServiceManager;
import dagger.internal.Factory;
import fg.SessionStore;
import javax.inject.Provider;

/**
 * Makes the {@link BookServiceSource} from the service manager, the session store and the
 * connectivity checker.
 */
public final class BookServiceSourceFactory implements Factory<BookServiceSource> {
    public final Provider<ServiceManager> serviceManagerProvider;
    public final Provider<SessionStore> sessionStoreProvider;
    public final Provider<ConnectivityChecker> connectivityProvider;

    /**
     * The untyped providers are assigned to the typed fields without a check, so a provider of the
     * wrong type shows up only when get() runs.
     */
    @SuppressWarnings("unchecked")
    public BookServiceSourceFactory(Provider serviceManagerProvider, Provider sessionStoreProvider, Provider connectivityProvider) {
        this.serviceManagerProvider = serviceManagerProvider;
        this.sessionStoreProvider = sessionStoreProvider;
        this.connectivityProvider = connectivityProvider;
    }

    @Override
    public BookServiceSource get() {
        return new BookServiceSource(serviceManagerProvider.get(), sessionStoreProvider.get(), connectivityProvider.get());
    }
}
