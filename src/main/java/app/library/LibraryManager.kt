package app.library

/** The library of downloaded issues (items, sync with the service), under the name the container uses. */
typealias LibraryManager = MyLibraryCatalog
