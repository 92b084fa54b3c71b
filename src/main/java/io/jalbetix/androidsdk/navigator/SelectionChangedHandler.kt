/*
 * Turns a SelectionInfo callback into an event-bus listener of arity one, which calls the callback
 * only for notifications that hold a non-null value.
 */
package io.jalbetix.androidsdk.navigator

import eventbus.EventNotification
import kotlin.jvm.internal.Lambda

internal class SelectionChangedHandler(val handler: (SelectionInfo) -> Unit):Lambda<Unit>(1), (EventNotification<SelectionInfo>) -> Unit {
    override public fun invoke(notification: EventNotification<SelectionInfo>): Unit {
        val value: SelectionInfo? = notification.value
        if((value != null)) {
            handler(value)
        }
    }

}
