package app.consumers

/** The result consumer, under the name the library screens use for lists of items. */
typealias ItemsConsumer<T> = ResultConsumer<T>
