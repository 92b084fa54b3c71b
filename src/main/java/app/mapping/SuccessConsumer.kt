/*
 * Also names app.catalog.FunctionWrapper, the same type CatalogEventConsumer aliases.
 */
package app.mapping

typealias SuccessConsumer<T, R> = app.catalog.FunctionWrapper<T, R>
