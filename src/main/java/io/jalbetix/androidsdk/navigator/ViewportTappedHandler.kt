/*
 * Wraps a TapLocation callback as a one-argument event-bus listener, which calls the callback only
 * when the notification's value is not null.
 */
package io.jalbetix.androidsdk.navigator

import eventbus.EventNotification
import kotlin.jvm.internal.Lambda

internal class ViewportTappedHandler(val handler: (TapLocation) -> Unit):Lambda<Unit>(1), (EventNotification<TapLocation>) -> Unit {
    override public fun invoke(notification: EventNotification<TapLocation>): Unit {
        val value: TapLocation? = notification.value
        if((value != null)) {
            handler(value)
        }
    }

}
