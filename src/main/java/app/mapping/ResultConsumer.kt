package app.mapping

/** The result consumer of app.consumers, under the name the filter screens use. */
typealias ResultConsumer<T> = app.consumers.ResultConsumer<T>
