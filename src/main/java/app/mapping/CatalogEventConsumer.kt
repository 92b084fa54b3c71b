/*
 * Another name for app.catalog.FunctionWrapper, keeping its two type parameters.
 */
package app.mapping

typealias CatalogEventConsumer<T, R> = app.catalog.FunctionWrapper<T, R>
