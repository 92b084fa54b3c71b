package app.di4;

import app.books.BooksRepository;
import app.books.UnsupportedBooksRepository;
import app.data.BooksDataSource;
import app.rx.RxCallAdapter;
import app.rx.RxSchedulers;
import app.rx.RxTransformers;
import books.BookServiceSource;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Makes the books repository of the view model component. Books are offered only by debug builds
 * of the books module, which this app has no implementation for: the repository is the one of a
 * build without books, and the other providers are its declared dependencies.
 */
public final class BooksRepositoryFactory implements Factory<BooksRepository> {
    public final DebugFlags module;
    public final Provider<BookServiceSource> serviceSourceProvider;
    public final Provider<BooksDataSource> dataSourceProvider;
    public final Provider<RxSchedulers> schedulersProvider;
    public final Provider<RxTransformers> transformersProvider;
    public final Provider<RxCallAdapter> callAdapterProvider;

    @SuppressWarnings("unchecked")
    public BooksRepositoryFactory(DebugFlags module, Provider serviceSourceProvider, Provider dataSourceProvider,
                                  Provider schedulersProvider, Provider transformersProvider, Provider callAdapterProvider) {
        this.module = module;
        this.serviceSourceProvider = serviceSourceProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.schedulersProvider = schedulersProvider;
        this.transformersProvider = transformersProvider;
        this.callAdapterProvider = callAdapterProvider;
    }

    @Override
    public BooksRepository get() {
        return new UnsupportedBooksRepository();
    }
}
