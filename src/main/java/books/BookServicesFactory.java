/*
 * Creates a fresh ArticleLink on every get from a ServiceManager, a BookRepository and an
 * AccessTokenProvider, read from the three references passed to the constructor in that order.
 */
package books;

import app.account4.AccessTokenProvider;

import bookdata.BookRepository;

import com.evsanor.pressreader.android.core.ServiceManager;

public final class BookServicesFactory implements xq.d_2 {
    public final js.a_2<ServiceManager> contextProvider;
    public final js.a_2<BookRepository> bookProvider;
    public final js.a_2<AccessTokenProvider> settingsProvider;

    public BookServicesFactory(js.a_2<ServiceManager> provider, js.a_2<BookRepository> provider2, js.a_2<AccessTokenProvider> provider3) {
        this.contextProvider = provider;
        this.bookProvider = provider2;
        this.settingsProvider = provider3;
    }

    @Override
    public final Object get() {
        // Nothing is cached, so each call asks every reference for a current value.
        return new ArticleLink(this.contextProvider.get(), this.bookProvider.get(), this.settingsProvider.get());
    }
}
