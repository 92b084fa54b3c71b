/*
 * Adapts a Boolean callback into an event-bus listener of arity one, which calls the callback only
 * when the notification's value is not null.
 */
package io.jalbetix.androidsdk.navigator

import eventbus.EventNotification
import kotlin.jvm.internal.Lambda

internal class ViewportResizeStartImmediateHandler(val handler: (Boolean) -> Unit):Lambda<Unit>(1), (EventNotification<Boolean>) -> Unit {
    override public fun invoke(notification: EventNotification<Boolean>): Unit {
        val value: Boolean? = notification.value
        if((value != null)) {
            handler(value)
        }
    }

}
