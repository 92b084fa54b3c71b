/*
 * Each get call builds a new MyLibraryStore around the books repository the provider returns at
 * that call.
 */
package app.mylibrary

import app.books.BooksRepository
import dagger.internal.Factory
import javax.inject.Provider

class MyLibraryStoreFactory(private val booksRepositoryProvider: Provider<BooksRepository>) : Factory<MyLibraryStore> {

    override fun get(): MyLibraryStore = MyLibraryStore(booksRepositoryProvider.get())
}
