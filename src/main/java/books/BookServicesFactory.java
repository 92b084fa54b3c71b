package books;

import app.account4.AccessTokenProvider;

import bookdata.BookRepository;

import com.evsanor.pressreader.android.core.ServiceManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new ArticleLink on each get, fetching each dependency from its provider at that moment.
 */
public final class BookServicesFactory implements Factory {
    public final Provider<ServiceManager> contextProvider;
    public final Provider<BookRepository> bookProvider;
    public final Provider<AccessTokenProvider> settingsProvider;

    public BookServicesFactory(Provider<ServiceManager> provider, Provider<BookRepository> provider2, Provider<AccessTokenProvider> provider3) {
        this.contextProvider = provider;
        this.bookProvider = provider2;
        this.settingsProvider = provider3;
    }

    @Override
    public final Object get() {
        return new ArticleLink(this.contextProvider.get(), this.bookProvider.get(), this.settingsProvider.get());
    }
}
