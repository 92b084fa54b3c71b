package app.articles

/**
 * The reader's view model (ReaderPresenterFactory builds it); [isLoading] is true while a load
 * is under way, and its error callback (LoadingResetOnError) clears it.
 */
open class ReaderLoadingState {

    var isLoading: Boolean = false
}
