package app.mylibrary

/**
 * The use case My Library deletes items with (AppComponentImpl2 hands LibraryViewModelFactory its provider).
 */
typealias DeleteMyLibraryItemsUseCase = MyLibraryItemsRemover
