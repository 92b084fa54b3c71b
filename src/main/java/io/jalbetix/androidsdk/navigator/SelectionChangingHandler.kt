/*
 * Adapts a SelectionInfo callback into an event-bus listener that passes on a notification's value
 * and ignores the notification when that value is null.
 */
package io.jalbetix.androidsdk.navigator

import eventbus.EventNotification
import kotlin.jvm.internal.Lambda

internal class SelectionChangingHandler(val handler: (SelectionInfo) -> Unit):Lambda<Unit>(1), (EventNotification<SelectionInfo>) -> Unit {
    override public fun invoke(notification: EventNotification<SelectionInfo>): Unit {
        val value: SelectionInfo? = notification.value
        if((value != null)) {
            handler(value)
        }
    }

}
