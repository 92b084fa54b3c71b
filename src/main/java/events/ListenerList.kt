package events

import java.util.concurrent.CopyOnWriteArrayList

/** Listeners of one event, in the order they were added; safe to change while it is iterated. */
class ListenerList<T> {
    val listeners: MutableList<T> = CopyOnWriteArrayList()
}
