package app.mylibrary

/**
 * The use case My Library deletes items with (AppComponentImpl2 hands LibraryFilter its provider).
 */
typealias DeleteMyLibraryItemsUseCase = MyLibraryItemsRemover
