package app.mapping

/**
 * Turns one source model into the hub item that shows it.
 */
abstract class Mapper<From, To> {

    abstract fun toHubItem(from: From): To
}
