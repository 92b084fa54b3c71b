package app.libraryevents

/**
 * The library started reloading its items.
 */
class LibraryLoadingStarted
