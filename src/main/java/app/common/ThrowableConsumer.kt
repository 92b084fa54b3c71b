package app.common

/** Consumer of errors that hands each one to a function; the (function, kind) adapter. */
typealias ThrowableConsumer = app.accounts.listeners.FunctionConsumer<Throwable>
