/*
 * Turns a Boolean callback into an event-bus listener that forwards each notification's value and
 * silently drops notifications whose value is null.
 */
package io.jalbetix.androidsdk.navigator

import eventbus.EventNotification
import kotlin.jvm.internal.Lambda

internal class ViewportResizedHandler(val handler: (Boolean) -> Unit):Lambda<Unit>(1), (EventNotification<Boolean>) -> Unit {
    override public fun invoke(notification: EventNotification<Boolean>): Unit {
        val value: Boolean? = notification.value
        if((value != null)) {
            handler(value)
        }
    }

}
