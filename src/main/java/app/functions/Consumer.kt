package app.functions

/** A step handed each value of a stream, as the streams' own consumer. */
typealias Consumer<T> = io.reactivex.functions.Consumer<T>
