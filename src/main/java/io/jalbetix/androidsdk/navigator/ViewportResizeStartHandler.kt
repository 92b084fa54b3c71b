/*
 * Wraps a Boolean callback as a one-argument event-bus listener that forwards each non-null value
 * and skips notifications whose value is null.
 */
package io.jalbetix.androidsdk.navigator

import eventbus.EventNotification
import kotlin.jvm.internal.Lambda

internal class ViewportResizeStartHandler(val handler: (Boolean) -> Unit):Lambda<Unit>(1), (EventNotification<Boolean>) -> Unit {
    override public fun invoke(notification: EventNotification<Boolean>): Unit {
        val value: Boolean? = notification.value
        if((value != null)) {
            handler(value)
        }
    }

}
