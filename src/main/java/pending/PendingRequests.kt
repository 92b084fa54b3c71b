package pending

import app.events.ServiceChanged

/**
 * Actions that wait for the reader to sign in. They run once the active service changes and are
 * dropped when sign-in is cancelled.
 */
class PendingRequests {

    /**
     * The waiting actions by the event that releases them.
     */
    val actions = HashMap<Class<*>, MutableList<() -> Unit>>()

    fun enqueue(action: () -> Unit) {
        actions.getOrPut(ServiceChanged::class.java) { ArrayList() }.add(action)
    }

    /**
     * Runs, in order, the actions waiting for the event, and forgets them.
     */
    fun release(event: Class<*>) {
        actions.remove(event)?.forEach { it() }
    }
}
