package io.jalbetix.androidsdk.navigator

import eventbus.CollectionDialogListener
import kotlin.jvm.internal.Lambda

/**
 * Forwards the loading flag to the handler. A null flag is ignored, so the handler only ever sees
 * true or false.
 */
internal class ContentIsLoadingHandler(val handler: (Boolean) -> Unit):Lambda<Unit>(1), (CollectionDialogListener<Boolean>) -> Unit {
    override public fun invoke(notification: CollectionDialogListener<Boolean>): Unit {
        val value: Boolean? = notification.value
        if((value != null)) {
            handler(value)
        }
    }

}
