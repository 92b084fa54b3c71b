package app.ads2

import java.util.concurrent.atomic.AtomicInteger

/**
 * A shared state number, changed atomically.
 */
class StateHolder(initial: Int) {
    val state = AtomicInteger(initial)
}
