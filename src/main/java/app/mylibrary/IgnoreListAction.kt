package app.mylibrary

/**
 * Drops the list of removed items: only the completion of the removals matters.
 */
object IgnoreListAction : (List<Any?>) -> Unit {
    override fun invoke(items: List<Any?>) {
    }
}
