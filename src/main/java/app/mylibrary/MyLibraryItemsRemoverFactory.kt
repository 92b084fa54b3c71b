/*
 * Each get call builds a new MyLibraryItemsRemover around the books repository the provider
 * returns at that moment.
 */
package app.mylibrary

import app.books.BooksRepository
import dagger.internal.Factory
import javax.inject.Provider

class MyLibraryItemsRemoverFactory(private val booksRepositoryProvider: Provider<BooksRepository>) : Factory<MyLibraryItemsRemover> {

    override fun get(): MyLibraryItemsRemover = MyLibraryItemsRemover(booksRepositoryProvider.get())
}
