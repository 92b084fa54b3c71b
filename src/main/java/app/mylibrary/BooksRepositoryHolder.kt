package app.mylibrary

/**
 * The use case that updates the sponsored books of My Library (AppComponentImpl2 hands
 * LibraryViewModelFactory its provider); LibraryViewModel invokes it with the library items.
 */
typealias BooksRepositoryHolder = MyLibraryStore
