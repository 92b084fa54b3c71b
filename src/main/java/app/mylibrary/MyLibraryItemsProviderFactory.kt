package app.mylibrary

import app.books.BooksRepository
import dagger.internal.Factory
import javax.inject.Provider

class MyLibraryItemsProviderFactory(private val booksRepositoryProvider: Provider<BooksRepository>) : Factory<MyLibraryItemsProvider> {

    override fun get(): MyLibraryItemsProvider = MyLibraryItemsProvider(booksRepositoryProvider.get())
}
