package feed

/** The process's feed component, once built. */
object FeedComponentHolder {
    @JvmStatic
    var component: FeedComponent? = null
}
