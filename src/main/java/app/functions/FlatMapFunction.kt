/*
 * A second name for app.catalog's FunctionWrapper; both are interchangeable.
 */
package app.functions

typealias FlatMapFunction<T, R> = app.catalog.FunctionWrapper<T, R>
