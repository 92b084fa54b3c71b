package io.jalbetix.androidsdk.navigator

import eventbus.CollectionDialogListener
import kotlin.jvm.internal.Lambda

/**
 * Unwraps the immediate resize-start flag and calls the handler. A null value produces no call at
 * all.
 */
internal class ViewportResizeStartImmediateHandler(val handler: (Boolean) -> Unit):Lambda<Unit>(1), (CollectionDialogListener<Boolean>) -> Unit {
    override public fun invoke(notification: CollectionDialogListener<Boolean>): Unit {
        val value: Boolean? = notification.value
        if((value != null)) {
            handler(value)
        }
    }

}
