package app.data

/** The state of a load (idle, loading, error or its data), as the search screen's observers take it. */
typealias LoadResult<T> = app.common.Resource<T>
