package app.common

/** The state checks of ResourceUtils as calls on a resource that may be null. */
fun Resource<*>?.isError(): Boolean = isError(this)

fun Resource<*>?.isSuccess(): Boolean = isSuccess(this)

fun Resource<*>?.isLoading(): Boolean = isLoading(this)

/** Loading that keeps the data so far; a null resource becomes Loading without data. */
fun <T> Resource<T>?.toLoading(): Resource<T> = toLoading(this)

/**
 * Loading again: while more is loaded (the next page) the data so far is kept, a new load starts
 * without it.
 */
fun <T> Resource<T>.asLoading(loadingMore: Boolean): Resource.Loading<T> =
    Resource.Loading(if (loadingMore) data else null, stale)
