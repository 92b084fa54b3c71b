package app.transform

/**
 * The Rx function that calls a Kotlin function; kind only tells the call sites apart.
 */
typealias MapFunction<T, R> = app.catalog.FunctionWrapper<T, R>
