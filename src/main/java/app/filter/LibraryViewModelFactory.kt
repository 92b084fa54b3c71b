/*
 * Supplies LibraryViewModel instances for Dagger injection by pulling each of six dependencies
 * from its own provider at call time.
 */
package app.filter

import app.books.BooksRepository
import app.ixdarix.OpenBookHelper
import app.library.MyLibraryCatalog
import app.mylibrary.MyLibraryItemsRemover
import app.mylibrary.MyLibraryRepository
import app.mylibrary.MyLibraryStore
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Builds a LibraryViewModel; every get() asks the providers again and gives a new instance.
 */
class LibraryViewModelFactory(
    private val openBookHelperProvider: Provider<OpenBookHelper>,
    private val booksRepositoryProvider: Provider<BooksRepository>,
    private val itemsProvider: Provider<MyLibraryItemsRemover>,
    private val storeProvider: Provider<MyLibraryStore>,
    private val repositoryProvider: Provider<MyLibraryRepository>,
    private val catalogProvider: Provider<MyLibraryCatalog>
) : Factory<Any> {

    /**
     * The arguments follow the LibraryViewModel constructor's parameter order; whether a provider
     * returns a shared or fresh dependency depends on its scope, and the result is typed Any, so
     * callers cast it.
     */
    override fun get(): Any = LibraryViewModel(
        openBookHelperProvider.get(),
        booksRepositoryProvider.get(),
        itemsProvider.get(),
        storeProvider.get(),
        repositoryProvider.get(),
        catalogProvider.get()
    )
}
