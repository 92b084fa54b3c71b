package app.ads2

import android.os.Handler
import android.os.Message

/**
 * A handler callback that handles no message, so each goes on to the handler's own processing.
 */
class EmptyHandler : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean = false
}
