/*
 * Wraps a callback that takes a list of Locators as an event-bus listener; a null value is
 * dropped, while an empty list is still passed through.
 */
package io.jalbetix.androidsdk.navigator

import io.jalbetix.androidsdk.publication.Locator
import eventbus.EventNotification
import kotlin.jvm.internal.Lambda

internal class LocationChangedHandler(val handler: (List<Locator>) -> Unit):Lambda<Unit>(1), (EventNotification<List<Locator>>) -> Unit {
    override public fun invoke(notification: EventNotification<List<Locator>>): Unit {
        val value: List<Locator>? = notification.value
        if((value != null)) {
            handler(value)
        }
    }

}
