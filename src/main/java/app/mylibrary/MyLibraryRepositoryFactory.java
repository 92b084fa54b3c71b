/*
 * Each get call builds a fresh MyLibraryRepository from what both providers return then; nothing
 * is cached between calls.
 */
package app.mylibrary;

import app.books.BooksRepository;
import app.library.MyLibraryCatalog;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Makes the {@link MyLibraryRepository} from the books repository and the library.
 */
public final class MyLibraryRepositoryFactory implements Factory<MyLibraryRepository> {
    public final Provider<BooksRepository> booksRepositoryProvider;
    public final Provider<MyLibraryCatalog> libraryProvider;

    /**
     * Raw Provider parameters go into typed fields unchecked, so each provider must yield the type
     * its field names.
     */
    @SuppressWarnings("unchecked")
    public MyLibraryRepositoryFactory(Provider booksRepositoryProvider, Provider libraryProvider) {
        this.booksRepositoryProvider = booksRepositoryProvider;
        this.libraryProvider = libraryProvider;
    }

    @Override
    public MyLibraryRepository get() {
        return new MyLibraryRepository(booksRepositoryProvider.get(), libraryProvider.get());
    }
}
