/*
 * Adapts a SelectedHighlightInfo callback into a one-argument event-bus listener, which calls the
 * callback only when the notification carries a non-null value.
 */
package io.jalbetix.androidsdk.navigator

import eventbus.EventNotification
import kotlin.jvm.internal.Lambda

internal class HighlightSelectedHandler(val handler: (SelectedHighlightInfo) -> Unit):Lambda<Unit>(1), (EventNotification<SelectedHighlightInfo>) -> Unit {
    override public fun invoke(notification: EventNotification<SelectedHighlightInfo>): Unit {
        val value: SelectedHighlightInfo? = notification.value
        if((value != null)) {
            handler(value)
        }
    }

}
