package eventbus

/**
 * An event region: the priority each subscribed handler was given (null for none). The handlers'
 * comparators read and fill this map while sorting.
 */
class EventRegion {
    private val priorities: MutableMap<Function1<*, *>, Int?> = HashMap()

    fun priorities(): MutableMap<Function1<*, *>, Int?> = priorities
}
