/*
 * Builds the books repository for the dependency graph. get() takes one instance from each of five
 * data-source providers. When the debug flag is on, it returns a BooksRepositoryImpl wired with
 * those instances; otherwise it returns an UnsupportedLibraryRepository that takes none of them.
 */
package app.di4

import account.BooksRepositoryImpl
import account.UnsupportedLibraryRepository
import books.BooksLocalDataSource
import books.BooksRemoteDataSource
import dagger.internal.Factory
import javax.inject.Provider
import remote.LicenseRemoteDataSource
import remote.MyLibraryRemoteDataSource
import remote.PurchaseRemoteDataSource

class BooksRepositoryProvider(
    val module: DebugFlags,
    val booksRemoteProvider: Provider<BooksRemoteDataSource>,
    val booksLocalProvider: Provider<BooksLocalDataSource>,
    val licenseRemoteProvider: Provider<LicenseRemoteDataSource>,
    val purchaseRemoteProvider: Provider<PurchaseRemoteDataSource>,
    val myLibraryRemoteProvider: Provider<MyLibraryRemoteDataSource>
) : Factory<Any> {

    override fun get(): Any {
        // Every provider is resolved before the flag is read, so all five sources are obtained
        // even on the path that ignores them. The !! throws NullPointerException if any provider
        // returns null.
        val booksRemote = booksRemoteProvider.get()!!
        val booksLocal = booksLocalProvider.get()!!
        val licenseRemote = licenseRemoteProvider.get()!!
        val purchaseRemote = purchaseRemoteProvider.get()!!
        val myLibraryRemote = myLibraryRemoteProvider.get()!!

        // The declared return type is Any, so callers must cast to whichever repository type they
        // expect.
        return if (module.debugEnabled) {
            BooksRepositoryImpl(
                booksRemote,
                booksLocal,
                licenseRemote,
                purchaseRemote,
                myLibraryRemote
            )
        } else {
            UnsupportedLibraryRepository()
        }
    }
}
