package io.jalbetix.androidsdk.navigator

import eventbus.CollectionDialogListener
import kotlin.jvm.internal.Lambda

/**
 * Passes the resize-start flag to the handler. Notifications carrying null are skipped without
 * calling it.
 */
internal class ViewportResizeStartHandler(val handler: (Boolean) -> Unit):Lambda<Unit>(1), (CollectionDialogListener<Boolean>) -> Unit {
    override public fun invoke(notification: CollectionDialogListener<Boolean>): Unit {
        val value: Boolean? = notification.value
        if((value != null)) {
            handler(value)
        }
    }

}
