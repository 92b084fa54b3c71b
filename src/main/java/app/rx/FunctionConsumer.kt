package app.rx

/** Consumer that hands each value to a function; the (function, kind) adapter of the listeners. */
typealias FunctionConsumer<T> = app.accounts.listeners.FunctionConsumer<T>
